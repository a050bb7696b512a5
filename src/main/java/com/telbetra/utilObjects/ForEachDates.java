/*
 * Walks calendar days and hands each one to doDate, which a subclass supplies.
 */
package com.telbetra.utilObjects;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class ForEachDates {

  // false stops the walk
  public abstract boolean doDate(Date date);

  // every day from..to (yyyy-MM-dd), both included
  public void doForEach(String from, String to) throws ParseException {

    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    Date last = sdf.parse(to);
    Calendar cal = Calendar.getInstance();
    cal.setTime(sdf.parse(from));
    // Both dates parse at local midnight, so days are compared whole. When from is later than to,
    // doDate is never called. Calendar.add carries over month and year ends.
    while (!cal.getTime().after(last)) {
      if (!doDate(cal.getTime())) {
        break;
      }
      cal.add(Calendar.DATE, 1);
    }
  }
}
