/*
 * Binds a list of NoteItem objects to RecyclerView rows and reports row actions. Each row shows a
 * title, a trimmed body, a date text and a tinted background. The last one or two rows get an
 * extra bottom margin, depending on view mode. A tap on a row opens NoteEditorActivity for that
 * note with SHOW_AD set. Taps on the action icon and long presses go to the registered
 * NoteActionListener. The adapter keeps the caller's list itself, so removeItem and addItem change
 * it in place and then send the matching change notices.
 */
package com.alsatix.notesonly.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alsatix.notesonly.R;
import com.alsatix.notesonly.activity.NoteEditorActivity;
import com.alsatix.notesonly.database.NoteDao;
import com.alsatix.notesonly.model.NoteItem;
import com.alsatix.notesonly.helper.DensityUtils;

import java.util.ArrayList;

public class NoteListAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder> {
    /**
     * Must be set through setOnNoteActionListener before any icon tap or long press, since both
     * call it with no null check.
     */
    private NoteActionListener listener;
    private ArrayList<NoteItem> notes;
    private RecyclerView recyclerView;
    private RecyclerView.ItemAnimator itemAnimator;
    private final Context context;
    private final NoteDao dataStore;
    private Drawable actionIcon;
    /**
     * Number of rows at the end that get the extra bottom margin: 1 in view mode 2, 2 in view mode
     * 1.
     */
    private int bottomPadding = 1;
    private int viewMode = 2;
    /**
     * Reused scratch field; each bind overwrites it with the current row's params.
     */
    private RecyclerView.LayoutParams itemLayoutParams;
    private RelativeLayout.LayoutParams detailLayoutParams;

    public NoteListAdapter(ArrayList<NoteItem> notes, androidx.fragment.app.Fragment fragment) {
        this.notes = notes;
        this.context = fragment.getContext();
        this.dataStore = new NoteDao(context);
        // One shared drawable, at alpha 50 out of 255, is given to the action icon of every row.
        this.actionIcon = ContextCompat.getDrawable(context, R.drawable.ic_more_vert_to_right);
        if (actionIcon != null)
            actionIcon.setAlpha(50);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        this.itemAnimator = recyclerView.getItemAnimator();
    }

    public void setViewMode(int viewMode) {
        // Any other mode keeps the previous bottomPadding. The full rebind below applies the
        // margins again for the new count.
        if (viewMode == 2)
            bottomPadding = 1;
        else if(viewMode==1)
            bottomPadding = 2;
        this.viewMode = viewMode;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_list_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        NoteViewHolder currentHolder = (NoteViewHolder) holder;
        NoteItem note = notes.get(position);
        // Example: with 10 notes and bottomPadding 2, positions 8 and 9 get the margin. Other rows
        // have it cleared, because a recycled view may still carry it.
        if(position>=notes.size()-bottomPadding){
            itemLayoutParams = (RecyclerView.LayoutParams) currentHolder.mainItemView.getLayoutParams();
            itemLayoutParams.bottomMargin = DensityUtils.toPixels(150);
            currentHolder.mainItemView.setLayoutParams(itemLayoutParams);
        }else {
            itemLayoutParams = (RecyclerView.LayoutParams) currentHolder.mainItemView.getLayoutParams();
            if(itemLayoutParams.bottomMargin>0){
                itemLayoutParams.bottomMargin = 0;
                currentHolder.mainItemView.setLayoutParams(itemLayoutParams);
            }
        }
        // An empty title falls back to the body. A body longer than 24 characters is cut to its
        // first 25, and a shorter one is shown whole.
        if(note.getTitle().length()>0){
            currentHolder.titleView.setText(note.getTitle());
        }else if(note.getNote().length()>24) {
            currentHolder.titleView.setText(note.getNote().substring(0, 25));
        }else{
            currentHolder.titleView.setText(note.getNote());
        }
        detailLayoutParams = (RelativeLayout.LayoutParams) currentHolder.detailView.getLayoutParams();
        // A body that is blank after trimming collapses the detail view to height 0 instead of
        // leaving an empty line.
        if(note.getNote().trim().length()>0)
            detailLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        else
            detailLayoutParams.height = 0;
        currentHolder.detailView.setLayoutParams(detailLayoutParams);
        currentHolder.detailView.setText(note.getNote().trim());
        currentHolder.modifiedView.setText(note.getDateText());
        // SRC_ATOP paints the note colour over the row's container drawable while keeping the
        // drawable's shape.
        currentHolder.containerBackground.setColorFilter(note.getBackgroundColor(), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    public void removeItem(int position) {
        notes.remove(position);
        notifyItemRemoved(position);
        // The rows that are now the last ones are bound again, so they take the bottom margin.
        int tailStart = Math.max(0, notes.size() - bottomPadding);
        // Example: removing one of 10 notes with bottomPadding 1 leaves 9, so tailStart is 8 and
        // one row is bound again. Math.max keeps the start at 0 when few notes remain.
        notifyItemRangeChanged(tailStart, notes.size() - tailStart);
    }

    public void addItem(int position, NoteItem item) {
        notes.add(position, item);
        notifyItemInserted(position);
        // Scrolls to the top after every insert, whatever the position. This needs
        // onAttachedToRecyclerView to have run first.
        recyclerView.scrollToPosition(0);
    }

    public void updateItem(int position) {
        notifyItemChanged(position);
    }

    public void updateAll() {
        notifyDataSetChanged();
    }

    public void setOnNoteActionListener(NoteActionListener listener) {
        this.listener = listener;
    }

    public class NoteViewHolder extends RecyclerView.ViewHolder {
        View mainItemView;
        public ImageView iconView;
        TextView titleView, detailView, modifiedView;
        private Drawable containerBackground;

        NoteViewHolder(View view) {
            super(view);
            mainItemView = view.findViewById(R.id.main_list_item_view);
            iconView = view.findViewById(R.id.icon_action);
            iconView.setImageDrawable(actionIcon);
            titleView = view.findViewById(R.id.title);
            detailView = view.findViewById(R.id.detail);
            modifiedView = view.findViewById(R.id.modified);
            // One listener serves both the row and its action icon; onClick tells them apart by
            // view id.
            ItemClickListener clickListener = new ItemClickListener(this);
            view.setOnClickListener(clickListener);
            view.setOnLongClickListener(new ItemLongClickListener(this));
            iconView.setOnClickListener(clickListener);
            containerBackground = ContextCompat.getDrawable(context, R.drawable.container);
            mainItemView.setBackground(containerBackground);
        }

    }

    class ItemClickListener implements View.OnClickListener {
        private NoteViewHolder holder;

        ItemClickListener(NoteViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            // The position is read at click time, not bind time, so it stays correct after inserts
            // and removals. NO_POSITION during a pending change makes the tap do nothing.
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (viewId == R.id.icon_action) {
                listener.onNoteAction(notes.get(position), position);
            } else {
                Intent intent = new Intent(context, NoteEditorActivity.class);
                intent.putExtra("ITEM_ID", notes.get(position).getId());
                intent.putExtra("MODE", 1);
                // SHOW_AD is the extra that AdsHomeActivity.startActivity checks before putting an
                // interstitial ahead of the launch.
                intent.putExtra("SHOW_AD", true);
                context.startActivity(intent);
            }
        }
    }

    class ItemLongClickListener implements View.OnLongClickListener {
        private NoteViewHolder holder;

        ItemLongClickListener(NoteViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public boolean onLongClick(View view) {
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                // Returning false leaves the long press unconsumed; returning true below stops a
                // click from also firing.
                return false;
            }
            listener.onNoteAction(notes.get(position), position);
            return true;
        }
    }

    public interface NoteActionListener {
        void onNoteAction(NoteItem item, int position);
    }
}
