/*
 * Describes a view with start and end times, display text and an out-of-bounds flag, which can be
 * filled from a TimeObject or from another view.
 */
package com.melletor.varan.timeview;

import com.melletor.varan.TimeObject;

public interface TimeView
{
  public long getEndTime();

  public String getTimeText();

  public long getStartTime();

  public void setVals(TimeObject timeObject);

  public void setVals(TimeView timeView);

  public boolean isOutOfBounds();

  public void setOutOfBounds(boolean outOfBounds);
}
