/*
 * Stand-in for SafeHelperFactory of CWAC-SafeRoom (com.commonsware.cwac.saferoom), the encrypting
 * Room helper factory, which no registry serves here. Plain: NO ENCRYPTION. It hands every open
 * on to the framework SQLite helper (FrameworkSQLiteOpenHelperFactory), so the database is a
 * plain SQLite file; the passphrase is not used.
 */
package com.commonsware.cwac.saferoom;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public class SafeHelperFactory implements SupportSQLiteOpenHelper.Factory {

    public SafeHelperFactory(char[] passphrase) {
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return new FrameworkSQLiteOpenHelperFactory().create(configuration);
    }
}
