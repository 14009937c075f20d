/*
 * Stand-in for signing in, which this code does not hold: it writes the session row that a
 * sign-in leaves, through the app's own table, for the account that ScheduleServer knows.
 */
package stub;

import android.content.ContentValues;
import android.content.Context;

import app.attrs.TrxViewModel;

public final class SignIn {
    private SignIn() {
    }

    public static void signIn(Context context) {
        ContentValues row = new ContentValues();
        row.put("id", 1);
        row.put("iduser", ScheduleServer.USER_ID);
        row.put("kunci", ScheduleServer.KEY);
        row.put("token", ScheduleServer.TOKEN);
        row.put("nama", ScheduleServer.NAME);
        row.put("level", ScheduleServer.LEVEL);
        row.put("saldo", "150000");
        try (TrxViewModel.Database database = new TrxViewModel.Database(context)) {
            database.getWritableDatabase().replace("user", null, row);
        }
    }
}
