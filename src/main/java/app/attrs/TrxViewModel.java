package app.attrs;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.quasarix.otoreport.library.HomeState;

/**
 * The signed-in session: row 1 of the local table "user", which signing in writes, published as
 * a HomeState. Without that row the session is new HomeState(), all "".
 */
public class TrxViewModel extends AndroidViewModel {
    private final Database database;
    private final MutableLiveData<HomeState> userData = new MutableLiveData<>();

    public TrxViewModel(Application application) {
        super(application);
        database = new Database(application);
        reload();
    }

    public LiveData<HomeState> getUserData() {
        return userData;
    }

    /** Reads the session row again and publishes it; on the main thread. */
    public void reload() {
        userData.setValue(read());
    }

    /**
     * Runs "UPDATE table SET set WHERE id = ?" with the given id, then publishes the new session.
     * It may be called off the main thread.
     */
    public void update(String table, String set, String id) {
        database.getWritableDatabase().execSQL("UPDATE " + table + " SET " + set + " WHERE id = ?", new Object[]{id});
        userData.postValue(read());
    }

    /** Removes the session row; on the main thread. */
    public void logout() {
        database.getWritableDatabase().delete("user", null, null);
        reload();
    }

    @Override
    protected void onCleared() {
        database.close();
    }

    private HomeState read() {
        try (Cursor cursor = database.getReadableDatabase().rawQuery(
                "SELECT iduser, kunci, token, nama, saldo, level, hidemenu FROM user WHERE id = ?", new String[]{"1"})) {
            if (!cursor.moveToFirst()) {
                return new HomeState();
            }
            return new HomeState(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getString(5), cursor.getString(6));
        }
    }

    /** The app's database and its one table. */
    public static class Database extends SQLiteOpenHelper {
        public Database(Context context) {
            super(context, "otoreport.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE user (id INTEGER PRIMARY KEY, iduser TEXT NOT NULL DEFAULT '', kunci TEXT NOT NULL DEFAULT '',"
                    + " token TEXT NOT NULL DEFAULT '', nama TEXT NOT NULL DEFAULT '', saldo TEXT NOT NULL DEFAULT '',"
                    + " level TEXT NOT NULL DEFAULT '', komisi TEXT NOT NULL DEFAULT '', poin TEXT NOT NULL DEFAULT '',"
                    + " flashnews TEXT NOT NULL DEFAULT '', hidemenu TEXT NOT NULL DEFAULT '')");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
