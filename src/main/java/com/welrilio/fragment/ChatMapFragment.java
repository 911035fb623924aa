/*
 * Shows the own position and other users on a map, each as a pin and a title bitmap, with a line
 * from the own pin to each user inside a chat. UserLoader supplies the users once. onLoadFinished
 * draws them at once, or parks them in pendingTask for onResume when getMap() has no map yet.
 * Event-bus handlers match users by login prefix against the userMarkers keys, update the User,
 * and post a task that redraws it through addUserMarker. addUserMarker rebuilds both markers each
 * time and schedules its own last-seen refresh on handler. zoomToFitMarkers sets boundsPending
 * when no bounds can be built, and later redraws retry the fit while it stays set.
 */
package com.welrilio.fragment;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Loader;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.ui.IconGenerator;
import com.google.common.eventbus.Subscribe;
import com.welrilio.AppPreferences;
import com.welrilio.R;
import com.welrilio.WelriLioApplication;
import com.welrilio.communication.WelriLioService;
import com.welrilio.communication.message.Avatar;
import com.welrilio.communication.message.LocationUpdateEvent;
import com.welrilio.communication.message.PresenceInfo;
import com.welrilio.communication.message.UserLeftChatEvent;
import com.welrilio.fragment.loader.UserLoader;
import com.welrilio.gui.MainActivity;
import com.welrilio.gui.MainView;
import com.welrilio.model.User;
import com.welrilio.utils.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.acra.ACRA;

public final class ChatMapFragment extends SupportMapFragment implements LoaderManager.LoaderCallbacks
{
	/**
	 * addUserMarker only replaces values for keys that are already present, so callers can iterate
	 * entrySet() while re-adding. A concurrent map, since the bus events read it off the UI thread
	 * while the UI thread clears and fills it.
	 */
	public final Map<User, Pair<Marker, Marker>> userMarkers = new ConcurrentHashMap<>();

	/**
	 * Filled only by addUserMarker, and only when isSelfOnly is false. Each line has two points,
	 * the own pin first and the user second, which the update path relies on when it overwrites
	 * indices 0 and 1.
	 */
	private final HashMap<User, Polyline> userPolylines = new HashMap<>();

	/**
	 * Carries the LastSeenRefreshTask callbacks, each posted with its User as the token.
	 * removeCallbacksAndMessages(user) cancels one user's refresh, and onDestroy cancels all of
	 * them with null.
	 */
	private Handler handler;

	private static boolean isFreshStart = true;

	/**
	 * Null until setUpMapIfNeeded gets one from getMap(). It is set once and never reset here.
	 */
	GoogleMap googleMap;

	/**
	 * Own pin (first) and title bitmap (second). Whether first is visible decides the distance
	 * text, whether lines show, and whether the own position counts in the camera fit.
	 */
	Pair<Marker, Marker> myLocationMarkers;

	MainView activityListener;

	/**
	 * isSelfOnly is true when no chatter login came in the arguments, and it keeps that default
	 * for a fragment created without arguments.
	 */
	boolean isSelfOnly = true, isGroupChat;

	/**
	 * Set when a fit could not build bounds. While it is set, each addUserMarker and
	 * LocationUpdateTask run retries zoomToFitMarkers, and a successful move clears it.
	 */
	boolean boundsPending = false;

	boolean mapLoaded = false;

	/**
	 * Holds the users that arrived before googleMap existed. onResume() runs it, and the task clears this
	 * field when it starts.
	 */
	Runnable pendingTask;

	private boolean markersCreated = false;

	private Typeface typeface;

	/**
	 * Null on the own map. Otherwise it selects the per-chat GPS permission in addUserMarker and
	 * filters onUserLeftChatEvent by chat id.
	 */
	private String chatterLogin;

	/**
	 * The arguments packed here are read back in onCreate. For example, newInstance(null, false)
	 * gives isSelfOnly true and no polylines.
	 */
	public static ChatMapFragment newInstance(String chatterLogin, boolean isGroupChat)
	{
		Bundle bundle = new Bundle();
		bundle.putString("KEY_CHATTER_LOGIN", chatterLogin);
		bundle.putBoolean("KEY_GROUP_CHAT", isGroupChat);
		ChatMapFragment fragment = new ChatMapFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * The host must implement MainView. Any other host fails here with a ClassCastException that
	 * names the activity, before any map code runs.
	 */
	@Override
	public final void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try
		{
			activityListener = (MainView) activity;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString() + " must implement MainActivityFragmentListener");
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Without arguments chatterLogin stays null and isSelfOnly keeps its default of true.
		if (getArguments() != null)
		{
			Bundle arguments = getArguments();
			chatterLogin = arguments.getString("KEY_CHATTER_LOGIN");
			isGroupChat = arguments.getBoolean("KEY_GROUP_CHAT");

			// without a chatter login the fragment shows the own map
			isSelfOnly = (chatterLogin == null);
			isFreshStart = false;
		}
		else
		{
			isFreshStart = true;
		}

		// Created in onCreate, so the last-seen refreshes posted to it run on this thread's
		// looper.
		handler = new Handler();

		typeface = Typeface.createFromAsset(C.getAssets(), "fonts/lato-regular.ttf");

		// Events can arrive from registration until onDestroy, even before googleMap exists. The
		// handlers only walk userMarkers, which stays empty until markers are drawn.
		WelriLioService.getBus().register(this);

		// init loader
		getLoaderManager().initLoader(0, null, this);
	}

	/**
	 * The action bar is set before the map view exists. The own map gets a fixed title, while a
	 * chat shows the up arrow and gets its title later from onLoadFinished.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Activity activity = getActivity();

		// show title only for own map
		if (isSelfOnly)
			activity.getActionBar().setTitle(AppUtils.createStyledText(activity, getString(R.string.actionbar_map_title)));

		activity.getActionBar().setDisplayShowHomeEnabled(false);
		activity.getActionBar().setDisplayHomeAsUpEnabled(!isSelfOnly);

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * The host is told first. Then a map is requested, existing users are redrawn, and any user
	 * list that arrived before the map existed is run last, after setUpMapIfNeeded has had its
	 * chance.
	 */
	@Override
	public final void onResume()
	{
		activityListener.onFragmentResumed();
		super.onResume();

		setUpMapIfNeeded();

		// Both stored coordinates must be nonzero here. For example, latitude 0 with longitude 10
		// skips the redraw.
		if (AppPreferences.isLocationEnabled())
		{
			if (AppPreferences.getLatitude() != 0 && AppPreferences.getLongitude() != 0)
			{
				new LatLng(AppPreferences.getLatitude(), AppPreferences.getLongitude());

				// re-create the user markers
				for (Map.Entry<User, Pair<Marker, Marker>> markerEntry : userMarkers.entrySet())
				{
					// The old pin and title are removed from the map before addUserMarker builds a
					// new pair from the User fields.
					markerEntry.getValue().first.remove();
					markerEntry.getValue().second.remove();
					addUserMarker(markerEntry.getKey());
				}
			}
		}

		// pendingTask clears this field as its first step, so a parked list runs once.
		if (pendingTask != null) pendingTask.run();
	}

	/**
	 * Stops event delivery and drops every pending handler callback, so no LastSeenRefreshTask
	 * redraws after destruction.
	 */
	@Override
	public final void onDestroy()
	{
		super.onDestroy();
		WelriLioService.getBus().unregister(this);
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Clears the host reference that MarkerClickListener checks. Resetting mapLoaded makes a later
	 * CameraFitTask poll until the map reports loaded again.
	 */
	@Override
	public final void onDetach()
	{
		super.onDetach();

		activityListener = null;
		mapLoaded = false;
	}

	/**
	 * Loader id 0 is the only one. The loader gets the same login and chat flag the fragment got
	 * in its arguments.
	 */
	@Override
	public final Loader<List<User>> onCreateLoader(final int id, final Bundle args)
	{
		return new UserLoader(C, chatterLogin, isGroupChat);
	}

	/**
	 * Draws the loaded list from scratch: the chat title comes from the loader, then the map is
	 * cleared, the own markers are added, the users are added, and the camera is fit.
	 */
	@Override
	public final void onLoadFinished(Loader loader, Object data)
	{
		List users = (List) data;

		Activity activity = getActivity();

		if (!isSelfOnly)
			activity.getActionBar().setTitle(AppUtils.createStyledText(activity, ((UserLoader) loader).title));

		activity.getActionBar().setDisplayShowHomeEnabled(false);
		activity.getActionBar().setDisplayHomeAsUpEnabled(!isSelfOnly);

		setUpMapIfNeeded();

		if (googleMap != null)
		{
			// clear() removes every marker and line from the map, so userMarkers is emptied too to
			// keep it in step with what is drawn.
			googleMap.clear();
			userMarkers.clear();
			// The own markers must come before the users, because addUserMarker reads
			// myLocationMarkers for the distance text and the start of each line.
			addMyLocationMarker();

			if (users != null)
				for (User user : (List<User>) data)
					addUserMarker(user);

			zoomToFitMarkers();
		}
		else
			pendingTask = new UsersLoadedTask(this, (List) data);

		// Destroying the loader after one delivery means this runs once per onCreate. Later
		// changes arrive only through bus events.
		getLoaderManager().destroyLoader(0);
	}

	@Override
	public final void onLoaderReset(Loader loader)
	{
	}

	/**
	 * Only the first call with a non-null map from getMap() configures it and installs the click and
	 * load listeners. Later calls do nothing.
	 */
	private void setUpMapIfNeeded()
	{
		if (googleMap == null)
		{
			googleMap = getMap();

			if (googleMap != null)
			{
				googleMap.clear();

				googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);

				MarkerClickListener markerClickListener = new MarkerClickListener(this);
				googleMap.setOnMarkerClickListener(markerClickListener);

				// MapLoadedListener sets mapLoaded. If zoomToFitMarkers later installs a
				// CameraAnimationEndListener, that one replaces this callback.
				googleMap.setOnMapLoadedCallback(new MapLoadedListener(this));
			}
		}
	}

	/**
	 * Both markers share one position. The pin is centred on it (anchor 0.5, 0.5), and the title
	 * bitmap sits above it, anchored at its bottom centre (0.5, 1.0).
	 */
	void addMyLocationMarker()
	{
		markersCreated = true;

		// When C is null, the error is reported through ACRA and no markers are made, so
		// myLocationMarkers keeps its earlier value.
		if (C == null)
		{
			ACRA.getErrorReporter().handleException(new IllegalStateException("Activity cannot be null while creating markers!"));
		}
		else
		{
			LatLng pos = new LatLng(AppPreferences.getLatitude(), AppPreferences.getLongitude());
			IconGenerator generator = new IconGenerator(C);
			generator.setBackground(null);
			View markerUserTitle;

			markerUserTitle = LayoutInflater.from(C).inflate(R.layout.marker_title_you, null);
			((TextView) markerUserTitle.findViewById(R.id.text)).setTypeface(typeface);

			generator.setContentView(markerUserTitle);

			Marker markerUserLocation;
			Marker markerUserTitleBitmap;

			MarkerOptions locationOptions = new MarkerOptions().anchor(0.5f, 0.5f);
			locationOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker));
			locationOptions.position(pos);
			// Markers are created hidden so that visibility is decided in one place below.
			locationOptions.visible(false);
			markerUserLocation = googleMap.addMarker(locationOptions);

			MarkerOptions titleOptions = new MarkerOptions().anchor(0.5f, 1.0f);
			titleOptions.icon(BitmapDescriptorFactory.fromBitmap(generator.makeIcon()));
			titleOptions.position(pos);
			titleOptions.visible(false);
			markerUserTitleBitmap = googleMap.addMarker(titleOptions);

			// show own markers only with a known position and location enabled
			if ((pos.latitude != 0 || pos.longitude != 0) && AppPreferences.isLocationEnabled())
			{
				markerUserLocation.setVisible(true);
				markerUserTitleBitmap.setVisible(true);
			}

			// (0,0) counts as "no known position". For example, latitude 0 and longitude 0 leave
			// both own markers as created, without setVisible(true).
			myLocationMarkers = new Pair<>(markerUserLocation, markerUserTitleBitmap);
		}
	}

	/**
	 * Rebuilds one user's pin and title bitmap from the User fields, all inside a block
	 * synchronized on the User, then replaces the stored pair. It also serves as the last-seen
	 * refresher, because each run schedules the next one.
	 */
	void addUserMarker(User user)
	{
		if (C == null)
		{
			ACRA.getErrorReporter().handleException(new IllegalStateException("Activity cannot be null while creating markers!"));
		}
		else
		{
			synchronized (user)
			{
				LatLng pos = new LatLng(user.getLatitude(), user.getLongitude());
				IconGenerator generator = new IconGenerator(C);
				generator.setBackground(null);
				View markerUserTitle;

				markerUserTitle = LayoutInflater.from(C).inflate(R.layout.marker_title_contact, null);
				TextView usernameLeft = (TextView) markerUserTitle.findViewById(R.id.username_left);
				TextView usernameRight = (TextView) markerUserTitle.findViewById(R.id.username_right);
				usernameLeft.setText(user.getUsername());
				usernameRight.setText(user.getUsername());
				TextView distance = (TextView) markerUserTitle.findViewById(R.id.distance);
				TextView distanceUnit = (TextView) markerUserTitle.findViewById(R.id.distance_unit);

				// show distances only while the own marker is visible
				if (myLocationMarkers != null && myLocationMarkers.first.isVisible())
				{
					// distanceBetween writes metres into result[0]. The unit helper gets the value
					// truncated to int, so 1523.7 m is passed as 1523.
					float[] result = new float[1];
					Location.distanceBetween(user.getLatitude(), user.getLongitude(), myLocationMarkers.first.getPosition().latitude, myLocationMarkers.first.getPosition().longitude, result);
					distance.setText(AppUtils.formatDistance(result[0]));
					distanceUnit.setText(AppUtils.distanceUnit((int) result[0]));
				}
				else
				{
					distance.setText("");
					distanceUnit.setText("");
				}

				TextView lastSeenLeft = (TextView) markerUserTitle.findViewById(R.id.last_seen_time_left);
				TextView lastSeenRight = (TextView) markerUserTitle.findViewById(R.id.last_seen_time_right);
				String formattedTime = "";

				// A last-seen time of zero or less shows the online text, and no refresh is
				// scheduled.
				if (user.getLastSeenTime() > 0)
				{
					long timeDiff = (System.currentTimeMillis() - user.getLastSeenTime());

					long scheduledTime = 0;
					// A last-seen time in the future gives a negative difference, which also reads
					// as online, with no refresh posted.
					if (timeDiff < 0)
					{
						formattedTime = getResources().getString(R.string.online);
					}
					else
					{
						// The largest unit whose count stays under its limit is shown, and the
						// next redraw is posted one such unit later. For example, 150,000 ms is
						// 150 s, which is not under 60, so toMinutes gives 2 minutes and a redraw
						// is posted 1 minute ahead.
						long timeDiffInSeconds = TimeUnit.MILLISECONDS.toSeconds(timeDiff);
						if (timeDiffInSeconds < 60)
						{
							formattedTime = getResources().getQuantityString(R.plurals.last_seen_seconds, (int) timeDiffInSeconds, timeDiffInSeconds);
							scheduledTime = SystemClock.uptimeMillis() + TimeUnit.SECONDS.toMillis(1);
						}
						else
						{
							long timeDiffInMinutes = TimeUnit.MILLISECONDS.toMinutes(timeDiff);
							if (timeDiffInMinutes < 60)
							{
								formattedTime = getResources().getQuantityString(R.plurals.last_seen_minutes, (int) timeDiffInMinutes, timeDiffInMinutes);
								scheduledTime = SystemClock.uptimeMillis() + TimeUnit.MINUTES.toMillis(1);
							}
							else
							{
								long timeDiffInHours = TimeUnit.MILLISECONDS.toHours(timeDiff);
								if (timeDiffInHours < 24)
								{
									formattedTime = getResources().getQuantityString(R.plurals.last_seen_hours, (int) timeDiffInHours, timeDiffInHours);
									scheduledTime = SystemClock.uptimeMillis() + TimeUnit.HOURS.toMillis(1);
								}
								else
								{
									long timeDiffInDays = TimeUnit.MILLISECONDS.toDays(timeDiff);
									formattedTime = getResources().getQuantityString(R.plurals.last_seen_days, (int) timeDiffInDays, timeDiffInDays);
									scheduledTime = SystemClock.uptimeMillis() + TimeUnit.DAYS.toMillis(1);
								}
							}
						}

						// reschedule the update
						handler.postAtTime(new LastSeenRefreshTask(this, user), user, scheduledTime);
					}

					// The left and right views get the same time text, just as they get the same
					// username.
					lastSeenLeft.setText(formattedTime);
					lastSeenRight.setText(lastSeenLeft.getText());
				}
				else
				{
					// if we don't have last seen date
					lastSeenLeft.setText(getResources().getString(R.string.online));
					lastSeenRight.setText(lastSeenLeft.getText());
				}

				usernameLeft.setTypeface(typeface);
				usernameRight.setTypeface(typeface);
				distance.setTypeface(typeface);
				distanceUnit.setTypeface(typeface);
				lastSeenLeft.setTypeface(typeface);
				lastSeenRight.setTypeface(typeface);

				generator.setContentView(markerUserTitle);

				Marker markerUserLocation;
				Marker markerUserTitleBitmap;

				MarkerOptions locationOptions = new MarkerOptions().anchor(0.5f, 0.5f);
				locationOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker));
				locationOptions.position(pos);
				locationOptions.visible(false);
				markerUserLocation = googleMap.addMarker(locationOptions);

				MarkerOptions titleOptions = new MarkerOptions().anchor(0.5f, 1.0f);
				titleOptions.icon(BitmapDescriptorFactory.fromBitmap(generator.makeIcon()));
				titleOptions.position(pos);
				titleOptions.visible(false);
				markerUserTitleBitmap = googleMap.addMarker(titleOptions);

				// delete old marker
				if (userMarkers.containsKey(user))
				{
					// delete the last bitmap associated with the found user
					userMarkers.get(user).first.remove();
					userMarkers.get(user).second.remove();
				}

				// Both pins show only when the database allows GPS (globally on the own map, or
				// between the chatter and this user otherwise), the roster block state is exactly
				// "none", the position is not (0,0), and the user is not hidden.
				boolean shouldShowUser;

				if (chatterLogin == null)
					shouldShowUser = WelriLioApplication.getDatabaseHelper().isGpsAllowedGlobally(user.getLogin());
				else
					shouldShowUser = WelriLioApplication.getDatabaseHelper().isGpsAllowedBetween(chatterLogin, user.getLogin());

				if (C != null)
				{
					// Any block state other than the exact string "none" hides the user.
					String centerBlockState = ((MainActivity) C).getRosterBlockStatus(user.getLogin());
					shouldShowUser = shouldShowUser && centerBlockState.equals("none");
				}

				// (0,0) counts as no position, as for the own marker. Latitude 0 with longitude 5
				// still shows.
				if (shouldShowUser
						&& (user.getLatitude() != 0 || user.getLongitude() != 0)
						&& !user.isHiddenOnMap())
				{
					markerUserLocation.setVisible(true);
					markerUserTitleBitmap.setVisible(true);
				}

				// The pair is stored after its visibility is decided, so a fit retried below sees
				// this user's new pin.
				userMarkers.put(user, new Pair<>(markerUserLocation, markerUserTitleBitmap));

				// create/update a user polyline
				if (!isSelfOnly)
				{
					// An existing line is reused by overwriting its two points and writing the
					// list back with setPoints. A new line starts hidden and is shown only when
					// both pins are visible.
					if (userPolylines.containsKey(user))
					{
						// move last coordinates
						Polyline polyline = userPolylines.get(user);
						// A line shows only when both of its ends are visible pins.
						polyline.setVisible(markerUserLocation.isVisible() && myLocationMarkers.first.isVisible());

						List<LatLng> positions = polyline.getPoints();
						positions.set(0, myLocationMarkers.first.getPosition());
						positions.set(1, pos);

						polyline.setPoints(positions);
					}
					else
					{
						PolylineOptions options = new PolylineOptions().add(myLocationMarkers.first.getPosition()).add(markerUserLocation.getPosition());
						options.color(getResources().getColor(R.color.base_blue));
						options.width(8.0f);
						options.visible(false);
						Polyline polyline = googleMap.addPolyline(options);

						if (markerUserLocation.isVisible() && myLocationMarkers.first.isVisible())
							polyline.setVisible(true);

						userPolylines.put(user, polyline);
					}
				}

				// While a fit is pending, each redrawn user retries it, so the first visible pin
				// can end the pending state.
				if (boundsPending) zoomToFitMarkers();
			}
		}
	}

	/**
	 * The bounds cover only visible markers. If no point can be built, a GeocodeTask is
	 * started with the stored country name and the fit stays pending.
	 */
	void zoomToFitMarkers()
	{
		if (myLocationMarkers != null || userMarkers.size() > 0)
		{
			// fit camera
			LatLngBounds.Builder builder = new LatLngBounds.Builder();

			// Only visible pins count, so hidden markers at (0,0) don't stretch the bounds.
			if (myLocationMarkers.first.isVisible())
				builder.include(myLocationMarkers.first.getPosition());

			for (Pair<Marker, Marker> markers : userMarkers.values())
				if (markers.first.isVisible())
					builder.include(markers.first.getPosition());

			LatLngBounds latLngBounds;
			try
			{
				// build() throws when nothing was included, for example when every pin is hidden.
				// Both exception types take the same geocode path.
				latLngBounds = builder.build();
			}
			catch (IllegalStateException e)
			{
				boundsPending = true;
				new GeocodeTask(this).execute(AppPreferences.getCountryName());
				return;
			}
			catch (IllegalArgumentException e2)
			{
				boundsPending = true;
				new GeocodeTask(this).execute(AppPreferences.getCountryName());
				return;
			}

			try
			{
				// moveCamera can throw IllegalStateException before the map view has a size. The
				// fit is then retried by a load callback, and boundsPending is left as it was.
				moveCamera(latLngBounds);
				boundsPending = false;
			}
			catch (IllegalStateException e)
			{
				// retry once the map has loaded
				googleMap.setOnMapLoadedCallback(new CameraAnimationEndListener(this, latLngBounds));
			}
		}
	}

	void moveCamera(LatLngBounds latLngBounds)
	{
		// fit the bounds, then zoom out by one level
		googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 0));

		// The fitted position is read back, its target is kept, and its zoom is lowered by 1.0, so
		// 12.0 becomes 11.0. With padding 0 the outer pins would otherwise sit on the screen edge.
		CameraPosition pos = googleMap.getCameraPosition();
		CameraPosition.Builder positionBuilder = new CameraPosition.Builder();
		positionBuilder.target(pos.target);
		positionBuilder.zoom(pos.zoom - 1.0f);
		googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(positionBuilder.build()));
	}

	/**
	 * The own login must match exactly. Other users are followed only inside a chat, matched by
	 * prefix, and their marker work is posted through C.runOnUiThread.
	 */
	@Subscribe
	public final void onLocationUpdateEvent(LocationUpdateEvent event)
	{
		// show our own position
		if (AppPreferences.getLogin().equals(event.login))
		{
			C.runOnUiThread(new LocationUpdateTask(this, event));
		}
		// others' positions are only followed inside a chat
		else if (chatterLogin != null)
		{
			// skip location event if no marker was found for the received jid
			for (User user : userMarkers.keySet())
				if (event.login.startsWith(user.getLogin()))
				{
					// The first user whose login prefixes the jid wins. A marker already at the
					// position skips the redraw (the user may be the database's cached object,
					// moved already), and marker work is handed to the UI thread.
					if (new LatLng(event.latitude, event.longitude).equals(userMarkers.get(user).first.getPosition()))
						break;

					// The coordinates are written before the task is posted, so the UI-thread
					// redraw reads the new values.
					user.setLatitude(event.latitude);
					user.setLongitude(event.longitude);
					C.runOnUiThread(new UserUpdateTask(this, user));
					break;
				}
		}
	}

	/**
	 * Unlike location events, this runs on every kind of map, the own map included. The break ends
	 * the search at the first prefix match, whether or not anything changed.
	 */
	@Subscribe
	public final void onVCardUpdateEvent(Avatar avatarEvent)
	{
		for (User user : userMarkers.keySet())
			if (avatarEvent.jid.startsWith(user.getLogin()))
			{
				// A redraw happens only when the nickname or the locationEnabled flag differ from the
				// stored user values.
				if (!avatarEvent.nickname.equals(user.getUsername()) || avatarEvent.locationEnabled != user.isLocationEnabled())
				{
					user.setUsername(avatarEvent.nickname);
					user.setLocationEnabled(avatarEvent.locationEnabled);
					C.runOnUiThread(new VCardUpdateTask(this, avatarEvent, user));
				}

				break;
			}
	}

	@Subscribe
	public final void onPresenceUpdateEvent(PresenceInfo presence)
	{
		// others changed availability state
		if (!isSelfOnly)
		{
			for (User user : userMarkers.keySet())
			{
				if (presence.from.startsWith(user.getLogin()))
				{
					// The user's pending last-seen refresh is cancelled first. The redraw then
					// posts a fresh one that fits the new time.
					handler.removeCallbacksAndMessages(user);

					user.setLastSeenTime(presence.since);
					C.runOnUiThread(new PresenceUpdateTask(this, user));
					break;
				}
			}
		}
	}

	@Subscribe
	public final void onUserLeftChatEvent(UserLeftChatEvent event)
	{
		// others left chat. user should no longer be visible on map
		if (!isSelfOnly && chatterLogin.equals(event.chatId))
		{
			for (User user : userMarkers.keySet())
			{
				if (event.login.startsWith(user.getLogin()))
				{
					handler.removeCallbacksAndMessages(user);

					// The hidden flag makes addUserMarker leave both pins invisible. The user
					// stays in userMarkers, and the camera fit leaves out the hidden pin.
					user.setHiddenOnMap();
					C.runOnUiThread(new UserRefreshTask(this, user));
					break;
				}
			}
		}
	}
}
