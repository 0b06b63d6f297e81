package com.melletor.varan.timeview;

import com.melletor.varan.TimeObject;

public abstract interface TimeView
{
  public abstract long getEndTime();

  public abstract String getTimeText();

  public abstract long getStartTime();

  public abstract void setVals(TimeObject timeObject);

  public abstract void setVals(TimeView timeView);

  public abstract boolean isOutOfBounds();

  public abstract void setOutOfBounds(boolean outOfBounds);
}
