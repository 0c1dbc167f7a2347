/*
 * Adapter with two modes fixed by the constructor used. Type 0 shows editable text rows backed by
 * a string list, with a shared hint. Type 1 shows photo files loaded through Glide. The fields
 * owner, host and content hold different objects in each mode, and every method branches on type
 * to cast them. In type 1, delete buttons and their mode depend on the "fun" extra of the host
 * activity's intent.
 */
package app.adapters2;

import android.app.Activity;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import account.otp.BalanceClickListener;
import app.gallery.GalleryHost;
import app.gallery.PhotoDeleteListener;
import app.gallery.ThumbnailViewHolder;
import util.ErrorLogger;

import melnoria.gstbillingapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import libraries.multiimageviewer.MultiImageActivity;

public final class ImageListAdapter extends RecyclerView.Adapter {
    public final int option;
    /**
     * Type 0: owner is the Activity, host the row text list and content the hint. Type 1: owner is
     * the GalleryHost, host the MultiImageActivity, and content is later expected to be a List of
     * File.
     */
    public final Object owner;
    public final Object host;
    public Object content;
    // 0: editable text rows, 1: photo files
    public final int type;

    public ImageListAdapter(GalleryHost owner, MultiImageActivity host, int option) {
        this.type = 1;
        this.owner = owner;
        this.host = host;
        this.option = option;
    }

    public ImageListAdapter(String hint, ArrayList editList, Activity activity, int launcher) {
        this.type = 0;
        this.content = hint;
        this.host = editList;
        this.owner = activity;
        this.option = launcher;
    }

    @Override
    public final int getItemCount() {
        switch (this.type) {
            case 0:
                // The type 0 row count is the size of the text list, which must not be null.
                return ((ArrayList) this.host).size();
            default:
                List files = (List) this.content;
                // Type 1 shows no rows until content is assigned; a null list counts as zero.
                return files == null ? 0 : files.size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.type) {
            case 0:
                EditTextViewHolder editHolder = (EditTextViewHolder) holder;
                editHolder.input.setHint((String) this.content);
                CharSequence text = (CharSequence) ((ArrayList) this.host).get(position);
                TextView inputView = editHolder.input;
                inputView.setText(text);
                // Option 0 limits input to 80 characters, option 1 applies a DecimalInputFilter,
                // and any other option keeps the layout's default input settings.
                switch (this.option) {
                    case 0:
                        int selectedIndex = app.config.InvoiceHelper.lastSelectedIndex;
                        inputView = editHolder.input;
                        inputView.setInputType(532481);
                        inputView.setFilters(new InputFilter[]{(InputFilter) (new InputFilter.LengthFilter(80))});
                        break;
                    case 1:
                        inputView = editHolder.input;
                        inputView.setInputType(8194);
                        inputView.setFilters(new InputFilter[]{(InputFilter) (new app.config.DecimalInputFilter(8, 2))});
                    default:
                }

                inputView = editHolder.input;
                // The watcher and the clear handler both receive the row position captured at this
                // bind.
                inputView.addTextChangedListener(new app.adapters.AmountTextWatcher(this, editHolder, position, 2));
                editHolder.clearButton.setOnClickListener(new app.adapters.ClickDispatcher(this, position, 6));


                break;
            default:
                ThumbnailViewHolder imgHolder = (ThumbnailViewHolder) holder;
                File image = (File) ((List) this.content).get(position);
                // Tags the image view with its File under R.id.tag_item, so the view carries the
                // file it shows.
                imgHolder.image.setTag(R.id.tag_item, image);
                // Integer.MIN_VALUE for both sizes is Glide's original-size value, so the file is
                // loaded at full resolution, untransformed, with automatic disk caching.
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .dontTransform();
                com.bumptech.glide.Glide.with(imgHolder.image).load(image).apply(options).into(imgHolder.image);


                // The host intent must carry extras with a "fun" string, or this call throws.
                // Values are compared case-insensitively: "add" gives delete mode 0 and "edit"
                // gives mode 1. Any other value leaves the delete button as inflated.
                boolean isAdd = ((MultiImageActivity) this.host).getIntent().getExtras().getString("fun").equalsIgnoreCase("add")
                        ;
                if (isAdd) {
                    imgHolder.deleteButton.setVisibility(View.VISIBLE);
                    imgHolder.deleteButton.setOnClickListener(new PhotoDeleteListener(this, position, 0));
                }
                if (((MultiImageActivity) this.host).getIntent().getExtras().getString("fun").equalsIgnoreCase("edit")) {

                    imgHolder.deleteButton.setVisibility(View.VISIBLE);
                    imgHolder.deleteButton.setOnClickListener(new PhotoDeleteListener(this, position, 1));
                }
                // In every mode (view, viewcontact, add, edit) a tapped picture opens full screen.
                imgHolder.image.setOnClickListener(new BalanceClickListener(this, 2));

                break;
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // The layout is chosen from the adapter's type, not from viewType, which is never read.
        switch (this.type) {
            case 0:
                view = ErrorLogger.inflate(parent, R.layout.simple_edittextcross, parent, false);
                holder = new EditTextViewHolder(view);
                ((EditTextViewHolder) holder).input = (EditText) ((View) view).findViewById(R.id.sno);
                ((EditTextViewHolder) holder).clearButton = (ImageButton) ((View) view).findViewById(R.id.cross);
                break;
            // The type 1 holder is created without assigning any views here.
            default:
                view = ErrorLogger.inflate(parent, R.layout.demo_item_photo, parent, false);
                holder = new ThumbnailViewHolder(view);
        }

        return holder;
    }


}
