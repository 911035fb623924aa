/*
 * Run as a standalone program, main passes the fixed list of entity classes and an output path to
 * OrmLiteConfigUtil, which writes the table configuration file for those classes.
 */
package com.welrilio.model.config;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;
import com.welrilio.model.Chat;
import com.welrilio.model.HiddenMessage;
import com.welrilio.model.Message;
import com.welrilio.model.PendingConfirmation;
import com.welrilio.model.User;
import com.welrilio.model.UserInChat;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

/**
 * Database util helper class which creates the ormlite_config.txt file in the
 * raw directory.
 * 
 */
public class DatabaseConfigUtil extends OrmLiteConfigUtil {

    /**
     * Only classes listed here are written to the generated configuration file.
     */
    private static final Class<?>[] classes = new Class[] { Chat.class,
            Message.class, User.class, UserInChat.class,
            PendingConfirmation.class, HiddenMessage.class };

    public static void main(String[] args) throws IOException, SQLException {
        // The path is relative, so the program must run from the directory that holds the WelriLio
        // folder.
        writeConfigFile(new File("WelriLio/src/main/res/raw/ormlite_config.txt"), classes);
    }
}
