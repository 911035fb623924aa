package com.welrilio.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.common.eventbus.Subscribe;
import com.welrilio.AppPreferences;
import com.welrilio.BaseFragment;
import com.welrilio.R;
import com.welrilio.WelriLioApplication;
import com.welrilio.communication.state.MessageEventType;
import com.welrilio.communication.extension.AudioExtension;
import com.welrilio.communication.extension.ImageExtension;
import com.welrilio.communication.extension.ThumbnailExtension;
import com.welrilio.communication.message.Avatar;
import com.welrilio.communication.message.GroupChatCreatedEvent;
import com.welrilio.communication.message.Text;
import com.welrilio.communication.message.MessageConfirmedEvent;
import com.welrilio.communication.message.attachment.Attachment;
import com.welrilio.communication.message.attachment.AttachmentHolder;
import com.welrilio.communication.message.attachment.UrlAttachment;
import com.welrilio.db.DatabaseEventHandler;
import com.welrilio.db.HideMessageTask;
import com.welrilio.db.UpdateMessageWasReadTask;
import com.welrilio.db.UpdateMessagesWereReadTask;
import com.welrilio.fragment.adapter.ChatItem;
import com.welrilio.fragment.adapter.MessageDirection;
import com.welrilio.fragment.adapter.MessageListAdapter;
import com.welrilio.fragment.callback.ActionCallback;
import com.welrilio.gui.MainActivity;
import com.welrilio.gui.MainView;
import com.welrilio.listeners.SendListener;
import com.welrilio.listeners.OnStateChangedListener;
import com.welrilio.media.AudioPlayer;
import com.welrilio.media.AudioRecorder;
import com.welrilio.model.User;
import com.welrilio.model.config.AttachmentType;
import com.welrilio.notifications.NotificationHelper;
import com.welrilio.utils.AppUtils;
import com.welrilio.utils.ImageCapture;
import com.welrilio.utils.ImageCompressor;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;

/**
 * A fragment displaying either a one-to-one or a group chat.
 */
public final class ConversationFragment extends BaseFragment implements
		LoaderManager.LoaderCallbacks, ActionCallback {
	/** The list view containing messages */
	private ListView listView;
	/** Send button */
	private ImageButton sendButton;
	/** Attach button */
	private ImageButton attachButton;

	/** Login of the displayed chat */
	static String chatLogin;
	/** To be displayed chat username */
	String username;
	/** Chat messages */
	final List<ChatItem> messages = new ArrayList<ChatItem>();
	/** List of chat participants */
	List<User> members;
	/** Custom list adapter */
	MessageListAdapter adapter;
	/** Indicating whether this fragment is displaying group chat */
	boolean groupChat;

	/** Layout visible initially where the user can type his message */
	LinearLayout typeLayout;
	/** Layout visible when recording a voice message */
	LinearLayout recordLayout;

    /** Message input field */
    EditText messageEdit;
	/** Top left button of the record layout */
	Button topLeftButton;
	/** Top right button of the record layout */
	Button topRightButton;
	/** Bottom button of the record layout */
	Button bottomButton;
	/** Progress of the current recording or playback */
	ProgressBar progressBar;

	/** Handler for delayed tasks */
	final Handler handler = new Handler();
	/**
	 * This runnable updates the {@link #progressBar} indicating currently
	 * recording or playing file.
	 */
	final Runnable progressRunnable = new ProgressRunnable(this);

	/** File name of the current voice recording */
	String recordFileName;
	/** Records flag indicating if an audio file is currently recorded */
	boolean recording = false;
	/** Records flag indicating if a record of local file is currently played */
	boolean playing = false;
	boolean pendingSend;
	String pendingText;

	/** The font used by the buttons and the message edit field */
	Typeface typeface;
	/** The container activity */
	MainView listener;

	/** Receives the state of resent messages */
	SendListener sendListener = new ConnectionStatusListener(this);
	/** Shows the message options on long click */
	AdapterView.OnItemLongClickListener longClickListener = new ItemLongClickListener(this);
	/** Callback registered at the main activity */
	OnStateChangedListener mainActivityListener = new LoadingStateListener(this);

	/**
	 * Extracts the username stored in the given arguments.
	 */
	String usernameFrom(final Bundle bundle) {
		return bundle.getString("KEY_USERNAME");
	}

	/**
	 * Copies the text of the message at the given position to the clipboard.
	 */
	void copyMessageText(final int position) {
		String text = messages.get(position).text;
		// Below API level 11 only android.text.ClipboardManager exists. ClipData arrives with
		// level 11.
		if (Build.VERSION.SDK_INT < 11) {
			((ClipboardManager) C.getSystemService("clipboard")).setText(text);
		} else {
			((android.content.ClipboardManager) C.getSystemService("clipboard"))
					.setPrimaryClip(ClipData.newPlainText("Copied Text", text));
		}
		// The clipboard is written even when the text is null or empty. Only the toast tells the
		// two cases apart.
		if (text != null && text.length() != 0) {
			Toast.makeText(C, R.string.fragment_message_text_copied,
					Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(C, R.string.fragment_message_text_not_copied,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Sends the message at the given position again and removes the old entry
	 * from the list.
	 */
	void resendMessage(final int position, final Context context) {
		ChatItem chatItem = messages.get(position);
		// A message counts as text only when its text is non-empty. Anything else is resent as an
		// attachment rebuilt from its stored files.
		if (isTextMessage(position)) {
			MainActivity activity = (MainActivity) C;
			Message message = new Message();
			message.setBody(chatItem.text);
			// The stored timestamp is divided by 1000 before sending. For example, 12345678
			// becomes 12345, and integer division drops the remainder.
			activity.service.sendReport(chatItem.sender, members, message,
					chatItem.timestamp / 1000L, sendListener);
		} else {
			PacketExtension extension = null;
			if (chatItem.type == AttachmentType.FullImage) {
				File file = new File(Uri.parse(chatItem.galleryUri).getPath());
				File file1 = new File(Uri.parse(chatItem.mediaPath).getPath());
				// Argument order: the file from mediaPath comes first, the one from galleryUri
				// second.
				extension = new ImageExtension(file1, file, chatItem.crc);
			} else if (chatItem.type == AttachmentType.ImageThumbnail) {
				File file = new File(Uri.parse(chatItem.mediaPath).getPath());
				extension = new ThumbnailExtension(file, chatItem.crc);
			} else if (chatItem.type == AttachmentType.Audio) {
				File file = new File(Uri.parse(chatItem.mediaPath).getPath());
				extension = new AudioExtension(file);
			}
			MainActivity activity = (MainActivity) C;
			if (activity.service != null) {
				activity.service.sendReportWithExtension(chatItem.sender, members,
						extension, chatItem.timestamp / 1000L, sendListener);
			}
		}
		// This runs after either branch, so the old entry is hidden and removed whether or not a
		// send was started.
		deleteMessage(position);
	}

	/**
	 * Stores the data of a received event in the background.
	 */
	void saveReceivedMessage(final UrlAttachment event) {
		/** Group chat senders are identified by their resource */
		String user = groupChat ? event.url.split("/")[1]
				: bareUsername(event.url);
		// In a group chat the sender is the part after the first '/' of event.url, so url must
		// contain a '/'. For example, room@host/alice gives alice. Otherwise the sender is the
		// part before '@'.
		UpdateMessageWasReadTask task = new UpdateMessageWasReadTask(
				WelriLioApplication.getDataManager(), user, event.path,
				event.name, event.duration);
		// The database write runs on its own thread, not the caller's.
		new Thread(task).start();
	}

	/**
	 * Stops the recording and the playback if any of them is running.
	 */
	void stopAudio() {
		if (recording) {
			stopRecording();
		}
		if (playing) {
			stopPlayback();
		}
	}

	/**
	 * Sends the typed text, if it is not blank, and clears the input field.
	 */
	void sendTypedMessage() {
		// The blank check uses the trimmed text, but the text is sent as typed, so "  hi " keeps
		// its spaces. Whitespace-only input is neither sent nor cleared.
		if (messageEdit.getText().toString().trim().length() > 0) {
			listener.sendTextMessage(chatLogin, messageEdit.getText()
					.toString(), groupChat);
			messageEdit.setText("");
		}
	}

	/**
	 * Displays a dialog to choose the kind of attachment.
	 */
	void showAttachmentDialog() {
		TypefaceArrayAdapter dialogAdapter = new TypefaceArrayAdapter(
				this, C, R.layout.list_item_alert_dialog, new String[] {
						getResources().getString(R.string.fragment_settings_take_photo),
						getResources().getString(R.string.fragment_settings_pick_photo),
						getResources().getString(R.string.record_voice_message),
						getResources().getString(R.string.fragment_settings_cancel) });
		new AlertDialog.Builder(C).setAdapter(dialogAdapter,
				new OptionsDialogListener(this)).create().show();
	}

	/**
	 * Starts the camera to take a photo.
	 */
	void takePhoto() {
		if (C != null) {
			try {
				// Request code 2 is handled as the camera case in onActivityResult. Any exception
				// leaves the screen unchanged.
				ImageCapture.startCapture(2, this, null);
			} catch (Exception e) {
				/** The photo is simply not taken */
			}
		}
	}

	/**
	 * Lets the user pick a picture from the gallery.
	 */
	void pickPhoto() {
		// Request code 1 is handled as the gallery case in onActivityResult.
		startActivityForResult(Intent.createChooser(new Intent("android.intent.action.PICK",
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI), "Select Picture"),
				1);
	}

	/**
	 * Shows the layout for recording a voice message.
	 */
	void showRecordLayout() {
		progressBar.setProgress(0);
		// Progress is counted in milliseconds, so a recording is shown against 120 seconds, a
		// maximum of 120000. Playback later replaces this with the file's duration.
		progressBar.setMax((int) TimeUnit.SECONDS.toMillis(120L));
		topLeftButton.setBackgroundResource(R.drawable.button_round_green);
		topLeftButton.setText(getResources().getString(R.string.fragment_chat_record));
		topLeftButton.setOnClickListener(new ToggleClickListener(this));
		topRightButton.setOnClickListener(new ClearClickListener(this));
		bottomButton.setVisibility(View.GONE);
		typeLayout.setVisibility(View.GONE);
		recordLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Starts recording a voice message into a new file.
	 */
	void startRecording() {
		recording = true;
		topLeftButton.setBackgroundResource(R.drawable.button_round_blue);
		topLeftButton.setText(getResources().getString(R.string.fragment_chat_stop));
		topLeftButton.setOnClickListener(new StopRecordingClickListener(this));
		topRightButton.setOnClickListener(new CancelClickListener(this));
		// Millisecond precision in the name keeps apart two recordings started within the same
		// second.
		recordFileName = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS")
				.format(new Date()) + ".mp4";
		AudioRecorder.getInstance().start(recordFileName);
		// The first progress update comes 250 ms after the start.
		progressBar.postDelayed(progressRunnable, 250L);
	}

	/**
	 * Hides the record layout and shows the input layout again.
	 */
	void hideRecordLayout() {
		recordLayout.setVisibility(View.GONE);
		typeLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Plays the recorded voice message.
	 */
	void startPlayback() {
		try {
			playing = true;
			int duration = AudioPlayer.getInstance().play(recordFileName);
			// Removing any pending update before posting keeps a single progress loop when
			// playback is started again.
			progressBar.removeCallbacks(progressRunnable);
			progressBar.setProgress(0);
			progressBar.setMax(duration);
			progressBar.postDelayed(progressRunnable, 250L);
		} catch (IOException e) {
			Toast.makeText(C, "audio problem", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Creating a new instance of and setting a username
	 * 
	 * @param login
	 * @param username
	 * @param groupChat
	 * @return the new fragment
	 */
	public static ConversationFragment newInstance(final String login,
			final String username, boolean groupChat) {
		final Bundle args = new Bundle();
		args.putString("KEY_LOGIN", login);
		args.putString("KEY_USERNAME", username);
		args.putBoolean("KEY_GROUP_CHAT", groupChat);

		// These argument keys must match the ones read back in onCreateView.
		final ConversationFragment fragment = new ConversationFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The loaded messages are used to display the fragment.
	 */
	@Override
	public final void onLoadFinished(
			@SuppressWarnings("rawtypes") final Loader loader,
			final Object data) {
		@SuppressWarnings("unchecked")
		final List<ChatItem> chatList = (List<ChatItem>) data;
		// The list is cleared and refilled in place rather than replaced, because the adapter is
		// built on this same list object.
		messages.clear();
		messages.addAll(chatList);
		List<User> users;
		if (groupChat) {
			users = DatabaseEventHandler.getGroupChatUsers(chatLogin, false);
		} else {
			users = new ArrayList<User>();
			users.add(DatabaseEventHandler.getUser(chatLogin));
		}
		/** A group chat needs at least two members */
		if (groupChat && (users == null || users.size() < 2)) {
			return;
		}
		members = new ArrayList<User>();
		members.addAll(users);
		adapter = new MessageListAdapter(C, messages, this);
		adapter.actionCallback = this;
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(longClickListener);
		adapter.notifyDataSetChanged();
		final UpdateMessagesWereReadTask readTask = new UpdateMessagesWereReadTask(
				WelriLioApplication.getDataManager(), chatLogin, groupChat);
		new Thread(readTask).start();
	}

	@Override
	public final void onLoaderReset(final Loader loader) {
	}

	/**
	 * Reads the chat from the arguments and sets up the action bar.
	 */
	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final Bundle savedState = getArguments();
		if (savedState != null) {
			// These are the keys written by newInstance.
			username = savedState
					.getString("KEY_USERNAME");
			// chatLogin is static, so every instance shares it and getLogin returns it. The
			// fragment whose view was created last wins until onDetach() sets it back to null.
			chatLogin = savedState
					.containsKey("KEY_LOGIN") ? savedState
					.getString("KEY_LOGIN") : null;
			groupChat = savedState
					.getBoolean("KEY_GROUP_CHAT");
		} else {
			// Without arguments the chat has a generic title and no login, and it is treated as
			// private.
			username = getResources().getString(
					R.string.fragment_private_chat);
			chatLogin = null;
			groupChat = false;
		}

		Activity mainActivity = getActivity();
		mainActivity.getActionBar().setTitle(AppUtils.createStyledText(mainActivity, username));
		mainActivity.getActionBar().setDisplayShowHomeEnabled(false);
		mainActivity.getActionBar().setDisplayHomeAsUpEnabled(true);
		
		return inflater.inflate(R.layout.fragment_chat,
				container, false);
	}

	/**
	 * Initializing views and listeners for click events.
	 */
	@Override
	public final void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView = (ListView) view.findViewById(android.R.id.list);
		typeLayout = (LinearLayout) view
				.findViewById(R.id.type_layout);
		recordLayout = (LinearLayout) view
				.findViewById(R.id.record_layout);

		messageEdit = (EditText) view
				.findViewById(R.id.message_edit);
		sendButton = (ImageButton) view
				.findViewById(R.id.send_message);
		attachButton = (ImageButton) view
				.findViewById(R.id.add_attachment);
		topLeftButton = (Button) view
				.findViewById(R.id.button_top_left);
		topRightButton = (Button) view
				.findViewById(R.id.button_top_right);
		bottomButton = (Button) view
				.findViewById(R.id.button_bottom);
		progressBar = (ProgressBar) view
				.findViewById(R.id.progress_bar);

		typeface = Typeface.createFromAsset(C.getAssets(),
				"fonts/lato-regular.ttf");
		topLeftButton.setTypeface(typeface);
		topRightButton.setTypeface(typeface);
		bottomButton.setTypeface(typeface);
		messageEdit.setTypeface(typeface);

		final Runnable polingRunnable = new PollingRunnable(this);
		// The first poll runs three seconds after the view is created. onDetach() removes it along with
		// the handler's other callbacks.
		handler.postDelayed(polingRunnable,
				3000L);

		/**
		 * Prepare the loader. Either re-connect with an existing one, or start
		 * a new one.
		 */
		getLoaderManager().initLoader(0, null, this);

		/** Send message */
		sendButton.setOnClickListener(new SendClickListener(this));
		/** Choose to add photo or audio message */
		attachButton.setOnClickListener(new AttachClickListener(this));
		/** Send message */
		messageEdit
				.setOnEditorActionListener(new EditorActionListener(this));

		if (!groupChat) {
			String s = ((MainActivity) C)
					.getRosterBlockStatus(chatLogin);
			Log.i("ConversationFragment", "message block: " + s);
			// getRosterBlockStatus must not return null here. A block in either direction ("to",
			// "from" or "both") disables input, and any other value enables it.
			if (s.equals("to") || s.equals("from") || s.equals("both")) {
				setInputEnabled(false);
			} else {
				setInputEnabled(true);
			}
		}
		((MainActivity) C)
				.setServiceCallback(mainActivityListener);
	}

	/**
	 * Enables the options menu of this fragment.
	 */
	@Override
	public final void onActivityCreated(final Bundle savedInstance) {
		setHasOptionsMenu(true);

		super.onActivityCreated(savedInstance);
	}

	/**
	 * Displaying options menu.
	 */
	@Override
	public final void
			onCreateOptionsMenu(final Menu menu, final MenuInflater i) {
		i.inflate(R.menu.menu_chat, menu);
		super.onCreateOptionsMenu(menu, i);
	}

	/**
	 * Options menu item selection
	 */
	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
		boolean flag = true;
		switch (item.getItemId()) {
			/** home * */
			case android.R.id.home:
				goBack();
				break;
			/** Show map */
			case R.id.map:
				if (listener != null) {
					listener.showChatMap(chatLogin, groupChat);
				}
				break;
			default:
				flag = super.onOptionsItemSelected(item);
				break;
		}
		return flag;
	}

	/**
	 * Returns to the previous screen via the listener.
	 */
	private void goBack() {
		if (listener != null) {
			if (groupChat) {
				listener.showGroupChatInfo(chatLogin, username);
			}
			if (!groupChat) {
				listener.showPrivateChatInfo(chatLogin);
			}
		}
	}

	/**
	 * Stops a recording or playback that was still running.
	 */
	@Override
	public final void onPause() {
		super.onPause();
		if (recording) {
			stopRecording();
		}
		if (playing) {
			stopPlayback();
		}
	}

	/** Called when attached to the activity */
	@Override
	public final void onAttach(final Activity activity) {
		super.onAttach(activity);
		try {
			this.listener = (MainView) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement"
					+ " OnMessageSentListener and MainActivityFragmentListener");
		}
	}

	/**
	 * Hides the onscreen keyboard and unregisters the service callback.
	 */
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		final InputMethodManager imm = (InputMethodManager) C
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// messageEdit is set in onViewCreated, so this needs the view to have been created.
		imm.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
		/** Unregisters this fragment listener from service callbacks */
		((MainActivity) C).setServiceCallback(null);
	}

	/**
	 * Notifies the listener and cancels the notification of this chat.
	 */
	@Override
	public final void onResume() {
		listener.onFragmentResumed();
		// Showing the chat cancels its notification.
		NotificationHelper.cancelNotification(chatLogin);
		super.onResume();
	}

	/**
	 * Notifies the listener and releases the chat state.
	 */
	@Override
	public final void onDetach() {
		super.onDetach();
		listener.sendTypingState(chatLogin, false);
		// Drops the polling runnable and everything else posted to handler. Progress updates are
		// posted on progressBar and are not removed here.
		handler.removeCallbacksAndMessages(null);

		this.listener = null;
		// Clearing the static login makes getLogin return null, even if another instance had set
		// it.
		chatLogin = null;
		username = null;
	}

	/**
	 * @return login whose chat is currently displayed by the fragment
	 */
	public static String getLogin() {
		return chatLogin;
	}

	/**
	 * Displays a dialog with the options for a chat message.
	 * 
	 * @param position
	 *            Position of the message in the chat list
	 */
	public final void showMessageOptions(final int position) {
		String[] items;
		DialogInterface.OnClickListener listener;
		// Text messages get an extra Copy entry at index 0, which shifts every other option by
		// one. The two kinds therefore use separate listener classes.
		if (isTextMessage(position)) {
			items = new String[] {
					getResources().getString(R.string.fragment_longpress_copy),
					getResources().getString(R.string.fragment_longpress_hide),
					getResources().getString(R.string.fragment_longpress_flag_n_hide),
					getResources().getString(R.string.fragment_settings_cancel) };
			listener = new IndexedDialogListener(this, position);
		} else {
			items = new String[] {
					getResources().getString(R.string.fragment_longpress_hide),
					getResources().getString(R.string.fragment_longpress_flag_n_hide),
					getResources().getString(R.string.fragment_settings_cancel) };
			listener = new ShortDialogListener(this, position);
		}
		FragmentDialogAdapter dialogAdapter = new FragmentDialogAdapter(this, C,
				R.layout.list_item_alert_dialog, items);
		final AlertDialog dialog = new AlertDialog.Builder(C).setAdapter(dialogAdapter,
				listener).create();
		/** Display the alert dialog */
		dialog.show();
	}

	/**
	 * Hides the message at the given position.
	 * 
	 * @param position
	 */
	void deleteMessage(int position) {
		ChatItem chatItem = messages.get(position);
		HideMessageTask task = new HideMessageTask(WelriLioApplication
				.getDataManager(), chatItem.id);
		// The row is hidden on a separate thread while the list entry is removed at once. position
		// must be a valid index.
		new Thread(task).start();
		messages.remove(position);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Check if the selected position contains a text or a file message.
	 * 
	 * @param position
	 *            Position of the message in the chat list
	 * @return true if selected position is a text message
	 */
	private boolean isTextMessage(final int position) {
		ChatItem chatItem = messages.get(position);
		return chatItem.text != null && chatItem.text.length() != 0;
	}

	/**
	 * Stopping the playback.
	 */
	final void stopPlayback() {
		playing = false;
		AudioPlayer.getInstance().release();
		progressBar.removeCallbacks(progressRunnable);
		progressBar.setProgress(0);
	}

	/**
	 * Stops the audio recorder and shows the buttons for the recorded message.
	 */
	final void stopRecording() {
		recording = false;
		AudioRecorder.getInstance().stop();
		progressBar.removeCallbacks(progressRunnable);
		topLeftButton.setBackgroundResource(R.drawable.button_round_green);
		topLeftButton.setText(getResources().getString(
				R.string.fragment_chat_play_record));
		topLeftButton.setOnClickListener(new ScrollClickListener(this));
		topRightButton
				.setOnClickListener(new DiscardRecordingClickListener(this));
		bottomButton.setOnClickListener(new SendFileClickListener(this));
		bottomButton
				.setVisibility(View.VISIBLE);
	}

	/**
	 * Creating a new message loader.
	 */
	@Override
	public final Loader<List<ChatItem>> onCreateLoader(final int id, final Bundle args) {
		return new MessageLoader(this, C);
	}

	/**
	 * Turns the thumbnail with the given crc into a full image.
	 * 
	 * @return true if a matching thumbnail was found
	 */
	boolean updateImageAttachment(String fileUri,
			String fullImageUri, String crc) {
		// Only the first thumbnail with the same crc is upgraded. crc must not be null.
		for (ChatItem item : messages) {
			if (item.type != null && item.type.equals(AttachmentType.ImageThumbnail)
					&& crc.equals(item.crc)) {
				item.type = AttachmentType.FullImage;
				item.mediaPath = fileUri;
				item.galleryUri = fullImageUri;
				return true;
			}
		}
		return false;
	}

	/**
	 * Updates chat after the send process for both images and text messages.
	 * 
	 * @param event
	 *            Object holder sent from message sending thread
	 */
	@Subscribe
	public final synchronized void onSentMessageEvent(
			final AttachmentHolder event) {
		Attachment attachment = event.attachment;
		/** A full image replaces its thumbnail */
		if (attachment.attachmentType != null
				&& attachment.attachmentType.equals(AttachmentType.FullImage)
				&& attachment.mimeType != null) {
			// Posted after the thumbnail's row, which is added on the list view's thread too.
			listView.post(new ImageUpgradeRunnable(this, attachment));
			// A full image with a crc never adds a row of its own. It either upgrades the matching
			// thumbnail in place or is dropped when none matches.
			return;
		}
		if (attachment.attachmentType != null
				&& attachment.attachmentType.equals(AttachmentType.ImageThumbnail)) {
			/** The full image is already shown */
			for (ChatItem item : messages) {
				// A thumbnail event needs a non-null crc here. Once the full image for that crc is
				// shown, a late thumbnail for it is ignored.
				if (item.type != null && item.type.equals(AttachmentType.FullImage)
						&& attachment.mimeType.equals(item.crc)) {
					return;
				}
			}
			final Runnable progressRunnable2 = new RefreshThread(this);
			final Thread refresh = new Thread(progressRunnable2);
			refresh.start();
		}

		/** No date header if the latest one shows the same value */
		String timeLabel = AppUtils.formatTime(attachment.createdAt);
		// Only the first item in list order that has a date header is compared. If it shows the
		// same value, the new item gets a null header.
		for (ChatItem item : messages) {
			if (item.timeLabel != null) {
				if (item.timeLabel.equals(timeLabel)) {
					timeLabel = null;
				}
				break;
			}
		}
		final ChatItem chatItem = new ChatItem(MessageDirection.SENT_MESSAGE,
				AppPreferences.getLogin(), attachment.id, attachment.sender,
				attachment.recipient, attachment.attachmentType, attachment.mimeType,
				AppPreferences.getAvatar(), timeLabel, attachment.createdAt, false, 0,
				attachment.size);
		// The item is added from the list view's thread, after any notice at the head of the list
		// is removed there.
		listView.post(new AddMessageRunnable(this, chatItem));
	}

	/**
	 * Updates the message confirmed by the event.
	 * 
	 * @param event
	 */
	@Subscribe
	public final synchronized void onConfirmMessageEvent(
			final MessageConfirmedEvent event) {
		// Events that arrive before the view exists are ignored.
		if (listView == null) {
			return;
		}
		for (ChatItem chatItem : messages) {
			if (chatItem.id == event.value) {
				/** Update UI */
				if (C != null) {
					// Only the first item with the confirmed id is updated.
					listView.post(new MarkConfirmedRunnable(this, chatItem));
				}
				break;
			}
		}
	}

	/**
	 * Handles received messages and typing notifications.
	 * 
	 * @param event
	 */
	@Subscribe
	public final synchronized void onMessageReceiveEvent(
			final UrlAttachment event) {
		/** Update UI from the main thread */
		if (event.kind == MessageEventType.MESSAGE) {
			listView.post(new IncomingMessageRunnable(this, event));
		} else if (event.kind == MessageEventType.COMPOSING) {
			listView.post(new ShowTypingTask(this, event));
		} else if (event.kind == MessageEventType.NOT_WRITING) {
			listView.post(new HideTypingTask(this, event));
		}
	}

	/**
	 * Updates the contacts shown in the list view.
	 * 
	 * @param event
	 */
	@Subscribe
	public final void onVCardUpdateEvent(final Avatar event) {
		// A group chat whose members are not loaded yet falls through to the username check, which
		// takes the jid without host and resource, such as bob for bob@host.
		if (groupChat && members != null) {
			C.runOnUiThread(new ContactChangedTask(this, event));
		} else if (bareUsername(event.jid).equals(chatLogin)) {
			C.runOnUiThread(new UsernameChangedTask(this, event));
		}
	}

	/** Refreshing the list of this chat */
	@Subscribe
	public final void onChatListRefreshEvent(final Text event) {
		// The text is a sender's full JID, a room id or null (any chat changed).
		if (event.text != null && bareUsername(event.text).equals(chatLogin)) {
			C.runOnUiThread(new StartLoaderTask(this));
		}
	}

	/**
	 * Handles the creation of the group chat displayed by this fragment.
	 * 
	 * @param event
	 */
	@Subscribe
	public final void onGroupChatCreatedEvent(final GroupChatCreatedEvent event) {
		if (event.groupChatId.equals(chatLogin)) {
			C.runOnUiThread(new GroupChatCreatedTask(this, event));
		}
	}

	/**
	 * Extracting username from jids.
	 * 
	 * @param s
	 *            jid
	 * @return the part before the '@'
	 */
	static String bareUsername(final String s) {
		// Returns everything before the first '@'. For example, alice@host/phone gives alice, and
		// a string without '@' is returned whole.
		return s.split("@")[0];
	}

	/**
	 * Compresses the picture at the given path and sends it to the chat.
	 * 
	 * @param picturePath
	 *            path of the picture
	 */
	private void sendPhoto(final String picturePath) {
		try {
			/** Compressing and resizing image in one use */
			final File resized = new File(WelriLioApplication.getInstance()
					.getFilesDir(), "/welrilio/received/"
					+ new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS")
							.format(new Date()) + ".jpg");
			// The compressor's result is a String, so the milliseconds are appended as digits
			// rather than added. Both sends below receive this same time value.
			final String time = ImageCompressor.compressImage(picturePath,
					resized, true, true)
					+ System.currentTimeMillis();
			if (listener != null) {
				listener.sendImageThumbnail(chatLogin, resized,
						time, groupChat);
			}
			// The uncompressed source picture is passed along with the compressed copy.
			final File sending2 = new File(picturePath);

			/** A second copy of the picture, compressed without resizing */
			final File resized2 = new File(WelriLioApplication.getInstance()
					.getFilesDir(),
					new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS")
							.format(new Date(System.currentTimeMillis() + 1))
							+ ".jpg");
			ImageCompressor.compressImage(picturePath, resized2, false, false);
			if (listener != null) {
				listener.sendFullImage(chatLogin, resized2,
						sending2, time, groupChat);
			}
		} catch (final Exception e) {
			Toast.makeText(
					C,
					getString(R.string.toast_error_processing_photo),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Handles the picture picked from the gallery or taken by the camera.
	 */
	@Override
	public final void
			onActivityResult(final int requestCode, final int resultCode,
					final Intent data) {
		switch (requestCode) {
			/** Get image from the gallery */
			case 1:
				// Only a successful result that carries a data Uri is processed. Every other
				// result shows the toast.
				if (resultCode == Activity.RESULT_OK && C != null && data != null && data.getData() != null) {
					final Uri picUri = data.getData();
					/** Getting picture path from the content resolver */
					final String[] filePathColumn = {
							MediaStore.Images.Media.DATA};

					final Cursor cursor = C.getContentResolver().query(
							picUri, filePathColumn, null, null, null);

					// The path comes from the MediaStore DATA column of the first row. A provider
					// with no such column or row gives none, and the toast is shown.
					int columnIndex = cursor != null && cursor.moveToFirst() ? cursor
							.getColumnIndex(filePathColumn[0]) : -1;
					final String picturePath = columnIndex >= 0 ? cursor.getString(columnIndex) : null;
					if (cursor != null) {
						cursor.close();
					}
					if (picturePath != null) {
						sendPhoto(picturePath);
					} else {
						Toast.makeText(C, getString(R.string.toast_didnt_pick_image), Toast.LENGTH_LONG).show();
					}
				} else if (C != null) {
					Toast.makeText(C,
							getString(R.string.toast_didnt_pick_image),
							Toast.LENGTH_LONG).show();
				}
				break;
			/** Get image from the camera */
			case 2:
				if (resultCode == Activity.RESULT_OK && C != null) {
					final String picturePath = ImageCapture
							.getCaptureOutput(C, null).getPath();
					sendPhoto(picturePath);
				} else if (C != null) {
					Toast.makeText(
							C,
							getString(R.string.toast_didnt_took_photo_correctly),
							Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
		}
		// The superclass sees every result, including the ones handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onConfirm() {
		goBack();
	}

	void setInputEnabled(boolean enabled) {
		// Posting to the UI thread lets this be called from any thread.
		C.runOnUiThread(new SetVisibilityTask(this, enabled));
	}

	/** Call main activity method via listener */
	@Override
	public final void onCancel() {
		listener.showSettingsTab();
	}
}
