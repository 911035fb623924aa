/*
 * Handles message intents passed on by GcmBroadcastReceiver and, for a registered user, posts a
 * chat notification. The sender key is the room for group messages and the user otherwise. That
 * key is looked up in the database for a display name before NotificationHelper shows the message.
 * The wake lock taken by the receiver is released at the end.
 */
package com.welrilio.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.welrilio.AppPreferences;
import com.welrilio.db.DatabaseEventHandler;
import com.welrilio.model.User;
import com.welrilio.notifications.NotificationHelper;

public class GcmIntentService extends IntentService {
	
	public GcmIntentService() {
		
		super("GcmIntentService");
	}

	@Override
    protected void onHandleIntent(Intent intent) {

		final Bundle payload = intent.getExtras();
    	GoogleCloudMessaging.getInstance(this);
    	String messageType = null;
    	
    	// Neglect any action except the receive one
    	if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
    		// A receive intent with no message_type is treated as a plain gcm message; for any
    		// other action messageType stays null.
    		messageType = intent.getStringExtra("message_type");
    		if (messageType == null) {
    			messageType = "gcm";
    		}
    	}
    	
    	if (!payload.isEmpty()) {
    		switch(messageType) {
    		case "gcm":
                if (AppPreferences.isUserRegistered()) {

                    String data;

                    final boolean isGroupChat = payload.containsKey("sender_room");
                    if (isGroupChat) {
                        // The message is a group message, and we should use field sender_room
                        data = payload.getString("sender_room");
                    } else {
                        // The message is a direct message, and we should use field sender_user
                        data = payload.getString("sender_user");
                    }

                    // Stays empty unless a name is found, so a direct sender missing from the
                    // database gives an empty name.
                    String senderName = "";

                    if (isGroupChat) {
                        senderName = DatabaseEventHandler.getGroupChatName(data);
                    } else {
                        User senderUser = DatabaseEventHandler.getUser(data);
                        if (senderUser != null) {
                            senderName = senderUser.getUsername();
                        }
                    }

                    NotificationHelper.showChatNotification(payload.getString("msg"), data, senderName, isGroupChat);
                }
    			break;
    			
    		// Neglect any type except the one provided above
    		default:
    			break;
    		}
    	}

        // Runs after handling so the wake lock taken by startWakefulService is released.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    } 
 
    
}
