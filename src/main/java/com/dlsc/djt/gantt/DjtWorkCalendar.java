package com.dlsc.djt.gantt;

import java.util.Calendar;

/**
 * An instance of this class is used to determine at which time units work
 * periods take place.
 *
 * @see com.dlsc.djt.gantt.DjtWorkPeriod
 */

public interface DjtWorkCalendar {

    /**
     * Returns the work periods between start and finish, given both as time units and as
     * calendars.
     */
    DjtWorkPeriod[] getWorkPeriods(DjtDiagram d,long start,long finish,
                            Calendar cStart,Calendar cFinish);

}
