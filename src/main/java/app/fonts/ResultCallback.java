/*
 * Delivers a font result either to one ClickDebouncer (kind 0) or to every consumer registered
 * under a string key in FontLoader.callbacksByKey (any other kind).
 */
package app.fonts;

import cache.SimpleMap;

import app.dispatch.ClickDebouncer;

import util.ResultConsumer;

import java.util.ArrayList;

public final class ResultCallback implements ResultConsumer {
  public final int kind;
  public final Object target;

  public ResultCallback(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  public final void deliverResult(CheckSaveClick checkSaveClick) {
    if (this.kind != 0) {
      ArrayList arrayList;
      synchronized (FontLoader.lock) {
        SimpleMap pending = FontLoader.callbacksByKey;
        arrayList = (ArrayList) pending.getOrDefault((String) this.target, null);
        if (arrayList == null) {
          return;
        }
        // The list is removed under the lock so a later delivery for the same key finds nothing;
        // the consumers are then called outside the lock.
        pending.remove((String) this.target);
      }
      for (int index = 0; index < arrayList.size(); index++) {
        ((ResultConsumer) arrayList.get(index)).accept(checkSaveClick);
      }
      return;
    }
    if (checkSaveClick == null) {
      // A null result reaches the debouncer as failure code -3.
      checkSaveClick = new CheckSaveClick(-3);
    }
    ((ClickDebouncer) this.target).onloaded(checkSaveClick);
  }

  @Override
  public final void accept(Object object) {
    this.deliverResult((CheckSaveClick) object);
  }
}
