/*
 * Plain holder of a start time, an end time and an active flag.
 */
package Raldeno;

class TimedSpan
{
  public long startTime;
  public long endTime;
  public boolean active;

  public TimedSpan()
  {
  }
}
