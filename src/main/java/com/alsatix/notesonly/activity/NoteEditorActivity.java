/*
 * Edits one note, either a new one or an existing one loaded by id, and writes it back through
 * NoteDao when the user leaves. onCreate builds the views, then loadNote reads the launch intent:
 * a shared plain-text item or no extras starts a new note, and otherwise ITEM_ID and MODE pick the
 * note and how it is edited. noteState holds the loaded values, color and state; saveNote compares
 * the fields against it and the menu uses it to hide actions. The archive, trash and delete
 * overrides call the inherited persistence only in edit mode 1, then leave the screen.
 */
package com.alsatix.notesonly.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alsatix.notesonly.AppSettings;
import com.alsatix.notesonly.R;
import com.alsatix.notesonly.application.TheApplication;
import com.alsatix.notesonly.database.NoteDao;
import com.alsatix.notesonly.dialog.NoteOptionsMenu;
import com.alsatix.notesonly.model.NoteItem;

public class NoteEditorActivity extends BaseNoteActivity implements View.OnClickListener {

	private EditText titleEditText;
	private EditText noteEditText;
	/**
	 * Once set, it stays true for the activity's life, because saveNote and setColor only ever set
	 * it.
	 */
	private boolean contentChanged = false;
	private NoteDao noteRepository;
	/**
	 * The value 0 means no stored note yet; saveNote replaces it with the id returned by
	 * insertNote.
	 */
	private long noteId; //default is 0
	private int editMode; // 0 = new note, 1 = edit existing note
	
	private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus) {
				noteEditText.setSelection(noteEditText.getText().length());
			}
		}
	};
	private NoteItem noteState = new NoteItem();


	public void saveNote() {
		String title = titleEditText.getText().toString();
		String note = noteEditText.getText().toString();
		
		// Missing values are treated as empty so the equals checks below always have a string to
		// compare.
		if (noteState.getTitle() == null) {
			noteState.setTitle("");
		}
		
		if (noteState.getNote() == null) {
			noteState.setNote("");
		}

		// Any field that differs from the loaded values marks a change. For example, a loaded
		// title "a" left as "a", with the note changed from "x" to "xy", sets the flag.
		if (!noteState.getTitle().equals(title) || !noteState.getNote().equals(note)) {
			contentChanged = true;
		}

		// Edit mode with a stored id updates the row only when something changed, stamping the
		// current time.
		if (noteId != 0 && editMode == 1) {
			if(contentChanged) noteRepository.updateNote(noteId, title, note, noteState.getColor(), System.currentTimeMillis());

		} else { //New note mode

			// A new note is inserted only if at least one field has text and something changed, so
			// leaving an empty new note stores nothing.
			if ((title.length() != 0 || note.length() != 0) && editMode == 0) { 

				if(contentChanged) noteId = noteRepository.insertNote(title, note, 0L, noteState.getColor(), System.currentTimeMillis());
			}
		}
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.fab:
			onBackPressed();
			break;
		case R.id.note_editor_scroll_view:

			// Reached through performClick from touchListener on a short tap; it focuses the note
			// field and asks for the soft keyboard.
			noteEditText.requestFocus();
			
			InputMethodManager imm = (InputMethodManager)getSystemService(
				      INPUT_METHOD_SERVICE);
		    if(imm != null)
				imm.showSoftInput(noteEditText, 0);
		    
			break;
		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch(menuItem.getItemId()) {
		
		case android.R.id.home:
			onBackPressed();
			return true;
			
		case R.id.action_restore:
			// Each of these actions first hands this editor's id to the inherited note handling,
			// then falls through to super.onOptionsItemSelected after the switch.
			setNoteId(noteId);
			restoreFromTrash();
			break;
			
		case R.id.action_select_color:
			setNoteId(noteId);
			showColorPicker();
			break;
			
		case R.id.action_archive:
			setNoteId(noteId);
			showArchiveConfirm();
			break;
			
		case R.id.action_unarchive:
			setNoteId(noteId);
			restoreFromArchive();
			break;
			
		case R.id.action_more:
			// The options dialog gets the current field text, not the saved values, together with
			// the id, color and state.
			Bundle data = new Bundle();
			data.putLong("ITEM_ID", noteId);
			data.putString("NOTE_TITLE", titleEditText.getText().toString());
			data.putString("NOTE", noteEditText.getText().toString());
			data.putInt("COLOR", noteState.getColor());
			data.putInt("STATE", noteState.getState());
			NoteOptionsMenu dialog = new NoteOptionsMenu();
			dialog.setArguments(data);
			dialog.show(getSupportFragmentManager(), "Note Options");
			break;
		}
		
		return super.onOptionsItemSelected(menuItem);
	}


	@Override
	public void onBackPressed() {
		// The toolbar home button, the fab and the archive and trash overrides all come through
		// here, so each of those exits saves first.
		saveNote(); //save when back is pressed

		super.onBackPressed();
	}

	private void loadNote() {

		Intent intent = getIntent();
		Bundle data = intent.getExtras();        
		String action = intent.getAction();
		String type = intent.getType();

		// The DAO is taken here, so saveNote and the other methods that use it need loadNote to
		// have run.
		noteRepository = ((TheApplication) getApplication()).noteDao;

		// A shared plain-text item opens as a new note, with the subject as title and the text as
		// body; either may be absent.
		if (Intent.ACTION_SEND.equals(action) && "text/plain".equals(type)) {

			String title = intent.getStringExtra(Intent.EXTRA_SUBJECT);

			if (title != null) {

				titleEditText.setText(title);

			}

			String text = intent.getStringExtra(Intent.EXTRA_TEXT);

			if (text != null) {

				noteEditText.setText(text);

			}

			noteId = 0;
			editMode = 0;
			noteState.reset();
			noteState.setState(1);

		} else if (data == null ) {

			noteId = 0;
			editMode = 0;
			noteState.reset();
			noteState.setState(1);

		} else {

			noteId = data.getLong("ITEM_ID");
			editMode = data.getInt("MODE");

			Cursor notesCursor = noteRepository.findById(noteId);

			// Fields are filled only for edit mode 1 and a found row. With any other MODE the
			// fields stay blank and noteState keeps its defaults.
			if(notesCursor.moveToFirst() && editMode == 1) {

				titleEditText.setText(notesCursor.getString(notesCursor.getColumnIndexOrThrow("_title")));
				noteEditText.setText(notesCursor.getString(notesCursor.getColumnIndexOrThrow("_note")));
				noteState.loadFromCursor(notesCursor);
			}
			notesCursor.close();

		}

		// The background always follows noteState, which in the new-note cases has just been
		// reset.
		getRootView().setBackgroundColor(noteState.getBackgroundColor());

	}
	
	private void setupViews() {

		Toolbar mToolbar = findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);

		final androidx.appcompat.app.ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setDisplayShowTitleEnabled(false);
		}

		FloatingActionButton addNoteButton = findViewById(R.id.fab);
		addNoteButton.setOnClickListener(this);

		titleEditText = findViewById(R.id.note_title);
		noteEditText = findViewById(R.id.note);
		noteEditText.setOnFocusChangeListener(focusListener);
		titleEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		titleEditText.setRawInputType(InputType.TYPE_CLASS_TEXT);
		
		// The touch listener turns a short tap into performClick, which the click listener set
		// next handles.
		findViewById(R.id.note_editor_scroll_view).setOnTouchListener(touchListener);
		findViewById(R.id.note_editor_scroll_view).setOnClickListener(this);
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_note_editor, menu);
		
		if(noteState.getState() == 2) { //Archived notes
			menu.removeItem(R.id.action_archive);
			menu.removeItem(R.id.action_restore);
			
		} else if(noteState.getState() == 3) { //Trashed notes
			menu.removeItem(R.id.action_select_color);
			menu.removeItem(R.id.action_unarchive);
			menu.removeItem(R.id.action_archive);
			
		} else { //Active notes
			menu.removeItem(R.id.action_unarchive);
			menu.removeItem(R.id.action_restore);
		}
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// On API 21 and later the layout extends under the status bar while keeping stable insets.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
		
		
		
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
		
		setContentView(R.layout.activity_note_editor);

		// setupViews must come before loadNote, which writes into the fields it finds, and
		// setContentView must come before both, since they look up views.
		setupViews();

		loadNote();
		
		setupKeyboardListener();

		// A new note opens with the note field focused; an existing one moves focus to the root
		// view instead.
		if(editMode == 0) {
			noteEditText.requestFocus();
		} else {
			
			View rootLayoutView = getRootView();
			rootLayoutView.setFocusable(true);
			rootLayoutView.setFocusableInTouchMode(true);
			rootLayoutView.requestFocus();
			
		}
		
		trackScreen("Note 1.0.7 - " + AppSettings.accessCount);

	}


	@Override
	public void setColor(int color) {
		
		// Only edit mode saves the color through the base class. A new note just marks itself
		// changed, so saveNote stores the color with its first insert.
		if(editMode == 1) {
			super.setColor(color);
		} else {
			contentChanged = true;
		}

		noteState.setColor(color);
		getRootView().setBackgroundColor(noteState.getBackgroundColor());
	}


	@Override
	public void archiveNote() {
		if(editMode == 1) { 
			super.archiveNote();
		}
		onBackPressed();
	}


	@Override
	public void restoreFromArchive() {
		super.restoreFromArchive();
		noteState.setState(1);
		Toast.makeText(this, R.string.unarchived, Toast.LENGTH_SHORT).show();
		
		invalidateOptionsMenu();
	}


	@Override
	public void moveToTrash() {
		if(editMode == 1) {
			super.moveToTrash();
		}
		onBackPressed();
	}


	@Override
	public void restoreFromTrash() {
		super.restoreFromTrash();
		noteState.setState(1);
		Toast.makeText(this, R.string.restored, Toast.LENGTH_SHORT).show();
		
		invalidateOptionsMenu();
	}


	@Override
	public void deleteNote() {
		if(editMode == 1){
			super.deleteNote();
		}
		// finish skips onBackPressed, so saveNote does not run and unsaved edits are not written.
		finish();
	}


	@Override
	public long createNote() {
		Toast.makeText(this, R.string.copy_created, Toast.LENGTH_SHORT).show();
		return super.createNote();
	}


	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Beyond what super stores, only the color is added, under COLOR.
		super.onSaveInstanceState(savedInstanceState);

		// Save UI state changes to the savedInstanceState.
		// This bundle will be passed to onCreate if the process is
		// killed and restarted.

		savedInstanceState.putInt("COLOR", noteState.getColor());
	}


	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restore UI state from the savedInstanceState.
		// This bundle has also been passed to onCreate.

		noteState.setColor(savedInstanceState.getInt("COLOR"));
		getRootView().setBackgroundColor(noteState.getBackgroundColor());
	}
	
	
	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		private float downX, downY;
		private int touchSlop = 200;

		@Override
		public boolean onTouch(View v, MotionEvent event) {


			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				// A touch counts as a tap only if it moves 200 pixels or less on each axis. Down
				// at (100, 100) and up at (150, 350) moves 250 on y, so there is no click; up at
				// (150, 250) is a tap.
				if(isTap(downX, event.getX(), downY, event.getY())) { 
					v.performClick();
				}
				break;
			}
			
			return false; //Event is not consumed
		}
		
		
		private boolean isTap(float downX, float currentX, float downY, float currentY) {

			float distanceX = Math.abs(downX - currentX);
			float distanceY = Math.abs(downY - currentY);

			if(distanceX > touchSlop || distanceY > touchSlop) {
				return false;
			}
			
			return true;
		}
	};
	


}
