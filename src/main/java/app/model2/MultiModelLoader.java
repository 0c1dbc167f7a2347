/*
 * Works in one of two modes fixed by the constructor. In mode 0 it asks a list of loaders and
 * merges the fetchers of every loader that returns data into one result. In mode 1 it turns an
 * integer resource id into an android.resource URI and passes that to a single wrapped loader. The
 * loaders and support fields are cast for each mode, so their types must match the type field.
 */
package app.model2;

import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import app.load.Key;
import app.load.Options;
import app.util.Pool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class MultiModelLoader implements ModelLoader {
   // list of loaders (type 0) or the wrapped loader (type 1)
   public final Object loaders;
   // list pool (type 0) or resources (type 1)
   public final Object support;
   // 0: multi-loader, 1: resource id loader
   public final int type;

   @Override
   public final boolean matches(Object model) {
      // Mode 0 matches when at least one listed loader matches, and an empty list matches nothing;
      // mode 1 accepts every model.
      switch(this.type) {
      case 0:
         Iterator iterator = ((List)this.loaders).iterator();

         boolean result;
         do {
            if (!iterator.hasNext()) {
               result = false;
               return result;
            }
         } while(!((ModelLoader)iterator.next()).matches(model));

         result = true;
         return result;
      default:
         return true;
      }
   }

   @Override
   public final ReportRow buildData(Object model, int width, int height, Options options) {
      switch(this.type) {
      case 0:
         List loaderList = (List)this.loaders;
         int size = loaderList.size();
         ArrayList fetchers = new ArrayList(size);
         Key sourceKey = null;

         ReportRow loadData;
         for(int i = 0; i < size; ++i) {
            ModelLoader loader = (ModelLoader)loaderList.get(i);
            if (loader.matches(model)) {
               loadData = loader.buildData(model, width, height, options);
               if (loadData != null) {
                  fetchers.add(loadData.fetcher);
                  // The key of the last loader that returned data wins; earlier keys are
                  // overwritten.
                  sourceKey = loadData.sourceKey;
               }
            }
         }

         // Null is returned when no loader matched or when every matching loader returned null.
         if (!fetchers.isEmpty() && sourceKey != null) {
            return new ReportRow(sourceKey, new TypeItemSelectedListener(fetchers, (Pool)this.support));
         }
         return null;
      default:
         // The model must be an Integer here, because mode 1 matching accepts any model but this
         // cast does not.
         Integer resourceId = (Integer)model;
         Object uri = resourceId;

         try {
            uri = Uri.parse("android.resource://" + ((Resources)this.support).getResourcePackageName(resourceId) + '/' + ((Resources)this.support).getResourceTypeName(resourceId) + '/' + ((Resources)this.support).getResourceEntryName(resourceId));
         } catch (Resources.NotFoundException e) {
            // 5 is Log.WARN; an unknown id is logged only when that level is enabled, and it then
            // yields null instead of a load.
            if (Log.isLoggable("ResourceLoader", 5)) {
               Log.w("ResourceLoader", "Received invalid resource id: " + model, e);
            }

            uri = null;
         }

         return uri != null ? ((ModelLoader)this.loaders).buildData(uri, width, height, options) : null;
      }
   }

   @Override
   public final String toString() {
      String text;
      switch(this.type) {
      case 0:
         text = "MultiModelLoader{modelLoaders=" + Arrays.toString(((List)this.loaders).toArray()) + '}';
         break;
      default:
         text = super.toString();
      }

      return text;
   }

   public MultiModelLoader(ArrayList loaders, Pool pool) {
      this.type = 0;
      this.loaders = loaders;
      this.support = pool;
   }

   public MultiModelLoader(Resources resources, ModelLoader loader) {
      this.type = 1;
      this.support = resources;
      this.loaders = loader;
   }
}
