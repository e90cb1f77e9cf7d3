/*
 * Works out an item's opening state from the local database and the current date. OpenTime opens
 * its own DAO session and starts from NOINFO. It sets OPEN24HOURS when the item has exactly one
 * matching 24-hour parameter row. It then collects the item's opening periods whose month and day
 * range covers today, sorts them by span, and closes the database helper before returning. Results
 * come back in an OpenTimeData holder whose state is one of the nested OpenTimeState values.
 */
package pl.dormeren.szklarskaporeba.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pl.norririo.library.models.DaoMaster;
import pl.norririo.library.models.DaoSession;
import pl.norririo.library.models.Item;
import pl.norririo.library.models.ItemHasItemParamIntDao;
import pl.norririo.library.models.OpenTime;
import pl.norririo.library.models.OpenTimePeriod;

public class OpenTimePeriodClass {

    /**
     * Builds a new OpenTimeData on each call. The item is dereferenced, so it must be non-null:
     * its id goes into the parameter query and its period list is iterated.
     */
    public OpenTimeData OpenTime(Context mContext, Item item) {

        // Each call opens its own helper and session on the "dormeren" database instead of sharing
        // one, and closes the helper before it returns.
        DaoMaster.DevOpenHelper devHelper = new DaoMaster.DevOpenHelper(mContext, "dormeren", null);
        // The session created below is bound to this connection, so it must not be used after
        // devHelper.close() at the end.
        SQLiteDatabase db = devHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();

        OpenTimeData openTimeData = new OpenTimeData();
        // NOINFO is the default, so an item without the 24-hour row still gets a non-null state.
        openTimeData.OpenState = OpenTimeState.NOINFO;
        // Item parameter id that the query below treats as the open-for-24-hours flag.
        int OpenFor24HoursParamId = 0;
        // Counts the item's rows with param id 0 and value 1. Only a count of exactly 1 gives
        // OPEN24HOURS; zero or several rows leave NOINFO.
        int open24param = (int) daoSession.getItemHasItemParamIntDao().queryBuilder().where(ItemHasItemParamIntDao.Properties.ItemId.eq(item.getId()), ItemHasItemParamIntDao.Properties.ItemParamId.eq(OpenFor24HoursParamId), ItemHasItemParamIntDao.Properties.Value.eq(1)).count();
        System.out.println(open24param);
        if(open24param == 1){
            openTimeData.OpenState = OpenTimeState.OPEN24HOURS;
        }
        // Now in the device's default time zone. On 14 March, Calendar.MONTH is 2 because it is
        // zero-based, so the scaled date below is (2 + 1) * 31 + 14 = 107.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.get(Calendar.MONTH);
        calendar.get(Calendar.DAY_OF_YEAR);
        // Today on the periods' scale, month (1 to 12) * 31 + day of the month.
        int dateConditionHelper = (calendar.get(Calendar.MONTH) + 1) * 31 + calendar.get(Calendar.DAY_OF_MONTH);
        System.out.println(dateConditionHelper);
        // Ranks periods by length. item1 sorts after item2 when both its month span and its day
        // span are at least item2's. For June 1 to August 31 (spans 2 and 30) against July 1 to
        // July 15 (spans 0 and 14), compare returns 1, so the longer period goes after the shorter
        // one.
        Comparator<OpenTimePeriod> comparatorOpenPeriod = new Comparator<OpenTimePeriod>() {
            public int compare(OpenTimePeriod item1, OpenTimePeriod item2) {
                if (item1.getMonthFinish() - item1.getMonthStart() >= item2.getMonthFinish() - item2.getMonthStart() && item1.getDayFinish() - item1.getDayStart() >= item2.getDayFinish() - item2.getDayStart())
                    return 1;
                else
                    return -1;
            }
        };

        System.out.println(item.getOpenTimePeriodList().size());
        OpenTimePeriod memoryPlainTime = null;
        // Holds only the periods that cover today; it is rebuilt on each call.
        List<OpenTimePeriod> list = new ArrayList<OpenTimePeriod>();
        // An item with no periods leaves the list empty, and the sort below then does nothing.
        for(OpenTimePeriod openTimePeriod:item.getOpenTimePeriodList()){
            // Both ends are scaled as month * 31 + day (month 2, day 10 gives 72) and compared
            // with today on the same scale; a period is kept when today falls between them,
            // inclusive.
            if(dateConditionHelper >= openTimePeriod.getMonthStart() * 31 + openTimePeriod.getDayStart() && dateConditionHelper <= openTimePeriod.getMonthFinish() * 31 + openTimePeriod.getDayFinish()){
                list.add(openTimePeriod);
            }
        }
        // Uses the span comparator above, so shorter covering periods come before longer ones.
        Collections.sort(list, comparatorOpenPeriod);
        if(0 != 0) {
            int currentTime = calendar.get(Calendar.SECOND) + calendar.get(Calendar.MINUTE) * 60 + (calendar.get(Calendar.HOUR)) * 3600;
            int currentTimeTomorrow = currentTime + 86400;
            int currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            List<OpenTime> periodList = memoryPlainTime.getOpenTimeList();
            OpenTime memoryTime = null;
            int count = 0;
            String description = "";
            long oldDay = -1;
            openTimeData.OpenState = OpenTimeState.CLOSED;
            for (OpenTime tmpTime : periodList) {
                long day = 0;
                if (tmpTime.getDay() + 1 > 6) {
                    day = 0;
                } else {
                    day = tmpTime.getDay() + 1;
                }
                if (currentDayOfWeek == day) {
                    //have the same day !
                    if (currentTime >= tmpTime.getOpen() && (currentTime <= tmpTime.getClose() || currentTimeTomorrow <= tmpTime.getClose())) {
                        openTimeData.OpenState = OpenTimeState.OPEN;
                    }
                }
                if (oldDay == -1) {
                    oldDay = day;
                }
                //Sprawdzamy czy godziny i minuty poczatku sa takie same. Jesli tak to je scalamy do jednego wyswietlanego interwalu
                if (memoryTime == null) {
                    memoryTime = tmpTime;
                } else {
                    if (memoryTime.getOpen() == tmpTime.getOpen()) {
                        if (memoryTime.getClose() == tmpTime.getClose()) {
                            // same hours: the current interval continues
                        } else {
                            description += oldDay + " " + (memoryTime.getDay() + 1 > 6 ? 0 : memoryTime.getDay() + 1) + " " + (memoryTime.getOpen()) + " " + (memoryTime.getClose());
                            oldDay = day;
                        }
                    } else {
                        description += oldDay + " " + (memoryTime.getDay() + 1 > 6 ? 0 : memoryTime.getDay() + 1) + " " + (memoryTime.getOpen()) + " " + (memoryTime.getClose());
                        oldDay = day;
                    }
                }
                count++;
                //dodajemy ostatni wiersz
                if (count == periodList.size()) {
                    description += oldDay + " " + (tmpTime.getDay() + 1 > 6 ? 0 : tmpTime.getDay() + 1) + " " + (tmpTime.getOpen()) + " " + (tmpTime.getClose());
                    oldDay = day;
                }
                memoryTime = tmpTime;
            }
            openTimeData.OpenDescription = description;
            System.out.println(openTimeData.getOpenDescription());
            System.out.println(openTimeData.getOpenState());
        }
        // Closing the helper closes the database the session used, so it comes only after every
        // query has run.
        devHelper.close();
        return openTimeData;
    }

    /**
     * Result holder with public fields. It is an inner, non-static class, so each instance is tied
     * to the OpenTimePeriodClass object that created it.
     */
    public class OpenTimeData {
        public String OpenDescription;
        public OpenTimeState OpenState;

        public OpenTimeState getOpenState() {
            return OpenState;
        }

        public String getOpenDescription() {
            return OpenDescription;
        }
    }

    /**
     * Possible states carried in OpenTimeData.OpenState.
     */
    public enum OpenTimeState {
        NOINFO,
        OPEN,
        CLOSED,
        OPEN24HOURS;
    }
}
