package com.welrilio.fragment.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.util.Linkify;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.welrilio.AppPreferences;
import com.welrilio.R;
import com.welrilio.fragment.ConversationFragment;
import com.welrilio.fragment.callback.ActionCallback;
import com.welrilio.media.AudioDurationTask;
import com.welrilio.model.Message;
import com.welrilio.model.config.AttachmentType;
import com.welrilio.utils.WindowAttachableImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

/**
 * Binds the shared list of chat items to the rows of the conversation screen. Each sender gets a
 * bubble style the first time it is seen, and keeps it for the adapter's life. Each row is then
 * set up for its direction, and then as a typing notice, text, audio or image. Images are sized
 * from the file's EXIF ratio: an unmeasured view defers to a posted runnable, a height that does
 * not match goes through layoutImage, and loadImage fetches the bitmap. playingPath and
 * mediaPlayer are package fields that describe the audio currently playing.
 */
public final class MessageListAdapter extends BaseAdapter
{
	/**
	 * Loaded once in the constructor and applied only when a row view is first inflated; recycled
	 * rows keep it.
	 */
	private final Typeface                          typeface;
	/**
	 * Resolved colour values for avatar borders: received rows, sent rows not yet confirmed, and
	 * confirmed sent rows.
	 */
	private final int                               receivedBorderColor, pendingBorderColor, confirmedBorderColor;
	public        ActionCallback                    actionCallback;
	/**
	 * The same list object the caller passed in; the count and rows read it directly, so changes
	 * show after notifyDataSetChanged.
	 */
	final         List<ChatItem>                    messages;
	final         Context                           context;
	ConversationFragment fragment;
	/**
	 * Path of the audio item being played; a row with this mediaPath shows live progress and reads
	 * mediaPlayer.
	 */
	String playingPath;
	MediaPlayer mediaPlayer;
	/**
	 * Maps a sender to a bubble drawable id and a resolved border colour; entries are only added,
	 * never removed.
	 */
	private final HashMap<String, Pair<Integer, Integer>> senderStyles = new HashMap<>();

	public MessageListAdapter(Context context, List<ChatItem> messages, ConversationFragment fragment)
	{
		this.context = context;
		this.messages = messages;
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/lato-regular.ttf");
		this.fragment = fragment;

		Resources resources = context.getResources();

		receivedBorderColor = resources.getColor(R.color.message_received_avatar_border);
		pendingBorderColor = resources.getColor(R.color.message_not_confirmed_avatar_border);
		confirmedBorderColor = resources.getColor(R.color.message_confirmed_avatar_border);
		// The user's own login is seeded with the blue bubble, so other senders cycle through the
		// three other styles.
		senderStyles.put(AppPreferences.getLogin(),
				new Pair<>(R.drawable.chat_background_blue, context.getResources().getColor(R.color.base_blue)));
	}

	@Override
	public final int getCount()
	{
		return messages.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return getMessage(position);
	}

	private ChatItem getMessage(int position)
	{
		return messages.get(position);
	}

	@Override
	public final long getItemId(int position)
	{
		// Ids are positions, so every id shifts by one whenever an item is inserted at the head.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		final ChatItem item = getMessage(position);

		MessageViewHolder holder;
		// A new row inflates the layout and caches its views in a holder stored as the view tag; a
		// recycled row reads that holder back.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_chat, parent, false);

			holder = new MessageViewHolder(this);
			holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.chat_layout);
			holder.bubbleLayout = (LinearLayout) convertView.findViewById(R.id.bubble_layout);
			holder.imageLayout = (RelativeLayout) convertView.findViewById(R.id.rlImageHolder);
			holder.senderAvatar = (CircleImageView) convertView.findViewById(R.id.avatar_left);
			holder.receiverAvatar = (CircleImageView) convertView.findViewById(R.id.avatar_right);
			holder.audioLayout = (RelativeLayout) convertView.findViewById(R.id.progress_layout);
			holder.audioProgress = (ProgressBar) convertView.findViewById(R.id.progress_bar);
			holder.audioIcon = (ImageView) convertView.findViewById(R.id.speaker);
			holder.audioCheckBox = (CheckBox) convertView.findViewById(R.id.play_pause);
			holder.messageText = (TextView) convertView.findViewById(R.id.message);
			holder.durationText = (TextView) convertView.findViewById(R.id.duration);
			holder.timestampText = (TextView) convertView.findViewById(R.id.time);
			holder.imageView = (WindowAttachableImageView) convertView.findViewById(R.id.imgvImage);
			holder.imageBubble = (ImageView) convertView.findViewById(R.id.overlay_imageview);
			holder.statusText = (TextView) convertView.findViewById(R.id.txtvPhotoProblem);

			holder.messageText.setTypeface(typeface);
			holder.durationText.setTypeface(typeface);
			holder.timestampText.setTypeface(typeface);

			// Text copying on long click for devices before Honeycomb
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			{
				holder.messageText.setOnLongClickListener(new CopyLongClickListener(this));
			}

			convertView.setTag(holder);
		}
		else
		{
			holder = (MessageViewHolder) convertView.getTag();
		}

		// The style depends on how many senders are already known. With the own login seeded, the
		// first other sender gets white (size 1), the second green (size 2), the third purple (3 %
		// 3 = 0), and then the cycle repeats. The order is that of first binding, not of the
		// messages.
		if (!senderStyles.containsKey(item.sender))
		{
			int bubble = 0;
			int borderColor = 0;

			switch (senderStyles.size() % 3)
			{
			case 0:
				bubble = R.drawable.chat_background_purple;
				borderColor = R.color.chat_border_purple;
				break;
			case 1:
				bubble = R.drawable.chat_background_white;
				borderColor = R.color.base_gray;
				break;
			case 2:
				bubble = R.drawable.chat_background_green;
				borderColor = R.color.chat_border_green;
				break;
			default:
				break;
			}
			// borderColor holds a colour resource id until here, then the resolved colour value.
			borderColor = context.getResources().getColor(borderColor);

			senderStyles.put(item.sender, new Pair<Integer, Integer>(bubble, borderColor));
		}
		int background = senderStyles.get(item.sender).first;
		holder.bubbleLayout.setBackgroundResource(background);
		// White bubbles get blue icons and text, and every other bubble gets white ones. Both
		// branches set all four values, so a recycled row never keeps another sender's colours.
		switch (background)
		{
		case R.drawable.chat_background_white:
			holder.audioIcon.setImageResource(R.drawable.ic_speaker_blue);
			holder.audioCheckBox.setButtonDrawable(R.drawable.selector_play_pause_blue);
			holder.messageText.setTextColor(context.getResources().getColor(R.color.base_blue));
			holder.durationText.setTextColor(context.getResources().getColor(R.color.base_blue));
			break;
		default:
			holder.audioIcon.setImageResource(R.drawable.ic_speaker);
			holder.audioCheckBox.setButtonDrawable(R.drawable.selector_play_pause);
			holder.messageText.setTextColor(context.getResources().getColor(android.R.color.white));
			holder.durationText.setTextColor(context.getResources().getColor(android.R.color.white));
			break;
		}

		// Sent rows sit on the right with the right avatar; received rows and any other direction
		// sit on the left with the left avatar. The unused avatar is made INVISIBLE rather than
		// GONE, so it still takes up its space.
		switch (item.direction)
		{
		case SENT_MESSAGE:
			// A sent row gets the confirmed border only when its status is
			// CONFIRMATION_STATE_CONFIRMED; any other status shows the pending colour.
			int borderColor = item.status == Message.CONFIRMATION_STATE_CONFIRMED ? confirmedBorderColor : pendingBorderColor;
			holder.rowLayout.setGravity(Gravity.RIGHT);
			holder.senderAvatar.setVisibility(View.INVISIBLE);
			holder.receiverAvatar.setVisibility(View.VISIBLE);
			holder.receiverAvatar.setBorderColor(borderColor);
			holder.receiverAvatar.setOnClickListener(new OwnAvatarClickListener(this));
			ImageLoader.getInstance().displayImage(item.avatarUri, holder.receiverAvatar);
			break;
		default:
			holder.rowLayout.setGravity(Gravity.LEFT);
			holder.receiverAvatar.setVisibility(View.INVISIBLE);
			holder.senderAvatar.setVisibility(View.VISIBLE);
			holder.senderAvatar.setBorderColor(receivedBorderColor);
			holder.senderAvatar.setOnClickListener(new OtherAvatarClickListener(this));
			ImageLoader.getInstance().displayImage(item.avatarUri, holder.senderAvatar);
			break;
		}

		// A null label hides the time; an incoming message gets null when its label equals the
		// latest one shown.
		if (item.timeLabel != null)
		{
			holder.timestampText.setText(item.timeLabel);
			holder.timestampText.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.timestampText.setVisibility(View.GONE);
		}

		// A recycled audio row's long click would report that message; the audio branch sets its
		// own again.
		holder.bubbleLayout.setOnLongClickListener(null);
		holder.bubbleLayout.setLongClickable(false);

		// The branches are checked in order: typing notice first, then plain text when mediaPath
		// is null, then media by type.
		if (item.typing)
		{
			holder.bubbleLayout.setVisibility(View.VISIBLE);
			holder.imageLayout.setVisibility(View.GONE);
			holder.messageText.setVisibility(View.VISIBLE);
			holder.durationText.setVisibility(View.GONE);
			holder.audioLayout.setVisibility(View.GONE);
			holder.messageText.setText("");
			holder.messageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_typing_indicator, 0, 0, 0);
		}
		else if (item.mediaPath == null)
		{
			holder.bubbleLayout.setVisibility(View.VISIBLE);
			holder.imageLayout.setVisibility(View.GONE);
			// The compound drawable is cleared because this view may have shown a typing notice
			// before.
			holder.messageText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			holder.messageText.setVisibility(View.VISIBLE);
			holder.durationText.setVisibility(View.GONE);
			holder.audioLayout.setVisibility(View.GONE);
			holder.messageText.setText(item.text);
		}
		else if (item.type != null)
		{
			if (item.type.equals(AttachmentType.Audio))
			{
				holder.bubbleLayout.setVisibility(View.VISIBLE);
				holder.imageLayout.setVisibility(View.GONE);
				holder.messageText.setVisibility(View.GONE);
				holder.durationText.setVisibility(View.VISIBLE);
				holder.audioLayout.setVisibility(View.VISIBLE);
				holder.bubbleLayout.setOnLongClickListener(new ItemLongClickListener(this, item));

				// Duration is read on a new thread at every bind. The progress bar is tagged with
				// this path to mark which item the recycled row now shows.
				Uri mediaUri = Uri.parse(item.mediaPath);
				AudioDurationListener listener = new AudioDurationListener(this, item, holder);
				new Thread(new AudioDurationTask(mediaUri, listener)).start();
				holder.audioProgress.setTag(item.mediaPath);

				// Only the row matching playingPath resumes progress updates and mirrors the
				// player's state, so mediaPlayer must be set whenever playingPath matches; other
				// rows reset to zero and unchecked.
				if (item.mediaPath.equals(playingPath))
				{
					holder.audioProgress.post(new AudioProgressRunnable(this, holder.audioProgress, holder.audioCheckBox));
					holder.audioCheckBox.setChecked(mediaPlayer.isPlaying());
				}
				else
				{
					holder.audioProgress.setProgress(0);
					holder.audioCheckBox.setChecked(false);
				}
			}
			else
			{
				holder.bubbleLayout.setVisibility(View.GONE);
				holder.imageLayout.setVisibility(View.VISIBLE);
				holder.statusText.setVisibility(View.GONE);
				// A recycled full image's bubble keeps its open and long-click listeners until
				// its own image loads, so they are dropped here.
				holder.imageBubble.setOnClickListener(null);
				holder.imageBubble.setOnLongClickListener(null);
				holder.imageBubble.setClickable(false);
				holder.imageBubble.setLongClickable(false);

				try
				{
					// The ratio is height over width from the EXIF tags. For example, 1200 x 900
					// gives 0.75, so a view 600 pixels wide should be 450 high.
					ExifInterface exif = new ExifInterface(Uri.parse(item.mediaPath).getPath());
					float imageWidth = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
					float imageHeight = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);
					float ratio = imageHeight / imageWidth;

					// A width of 0 means the view has not been measured yet. A detached view hands
					// sizing to its attach hook; an attached one requests a layout and posts the
					// load to run after it.
					if (holder.imageView.getWidth() == 0)
					{
						Log.d("image0", "width: " + holder.imageView.getWidth() + " height: " + holder.imageView.getHeight());
						if (!holder.imageView.attachedToWindow)
						{
							holder.imageView.setOnAttachWindowRunnable(new ImageLayoutRunnable(this, holder, item, ratio));
						}
						else
						{
							holder.imageView.requestLayout();
							holder.imageView.post(new ImageLoadRunnable(this, holder, item, ratio));
						}
					}
					else if ((int) (holder.imageView.getWidth() * ratio) != holder.imageView.getHeight())
					{
						// A measured view whose height differs from width times ratio is resized
						// first, and the load follows after the new layout.
						Log.d("image1", "width: " + holder.imageView.getWidth() + " height: " + holder.imageView.getHeight());
						layoutImage(holder, item, ratio);
					}
					else if (!item.mediaPath.equals(holder.imageView.getTag()))
					{
						// When the sizes match, the image loads only if the view's tag differs
						// from this path; an equal tag leaves the shown image as it is.
						Log.d("image2", "width: " + holder.imageView.getWidth() + " height: " + holder.imageView.getHeight());
						loadImage(holder, item);
					}
				}
				catch (Exception e)
				{
					// The image cannot be read: shown as deleted, as a failed load is.
					holder.statusText.setText(context.getString(R.string.photo_deleted));
					holder.statusText.setVisibility(View.VISIBLE);
				}
			}
		}

		// Links are added at every bind, so web addresses and phone numbers become clickable in
		// recycled rows too.
		Linkify.addLinks(holder.messageText, Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);

		return convertView;
	}

	/**
	 * Sets the image view's height to its width times ratio, for example 600 x 0.75 = 450. It uses
	 * RelativeLayout params to match the RelativeLayout parent, then posts the bind to run after
	 * the new layout pass.
	 */
	final void layoutImage(final MessageViewHolder holder, final ChatItem item, float ratio)
	{
		int height = (int) (holder.imageView.getWidth() * ratio);
		holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		holder.imageView.requestLayout();
		holder.imageView.post(new MessageBindRunnable(this, holder, item));
	}

	/**
	 * Starts an asynchronous load of mediaPath into the image view, cached in memory only; the
	 * result goes to an ImageLoadingListener for this holder and item.
	 */
	final void loadImage(final MessageViewHolder holder, final ChatItem item)
	{
		DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
		options.cacheInMemory(true);
		options.cacheOnDisk(false);
		// Clearing the view before loading keeps a recycled row from showing another item's
		// picture while the new one loads.
		options.resetViewBeforeLoading(true);
		Log.d("image", "width: " + holder.imageView.getWidth() + " height: " + holder.imageView.getHeight());
		ImageLoader.getInstance().displayImage(item.mediaPath, new ImageViewAware(holder.imageView), options.build(), new ImageLoadingListener(this, holder, item), null);
	}
}
