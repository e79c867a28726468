package com.tibco.ftl;

import com.tibco.ftl.exceptions.FTLInvalidArgumentException;
import com.tibco.ftl.exceptions.FTLOutOfRangeException;

import java.util.Date;

/**
 * The TibDateTime class used to transport datetimes in FTL messages.
 * <p>
 * Seconds and nanoseconds values are converted into milliseconds values used by the Java native
 * date-time representation.
 * The nanosecond value must be in the range of 0 to 999999999 otherwise it is invalid.
 * A seconds value {@code >9223372036854775 or <-9223372036854775} i.e.
 * {@code >Long.MAX_VALUE / 1000 or < Long.MIN_VALUE / 1000} is too big
 * to represent as a Java native date-time value.
 */
public class TibDateTime implements Comparable<Object> {

    private static final long ONE_THOUSAND = 1000;
    private static final long ONE_MILLION = 1000 * 1000;
    /**
     * 1000 * 1000 * 1000 is computed in int arithmetic. At 1,000,000,000 it still fits in an int,
     * so it widens to long intact, but one more factor of 1000 would overflow before widening.
     */
    private static final long ONE_BILLION = 1000 * 1000 * 1000;
    /**
     * This equals Long.MAX_VALUE / 1000, so the checks in toMillis and toDate keep sec * 1000
     * within a long.
     */
    private static final long MAX_JAVA_SECONDS = 9223372036854775L;
    private static final long MIN_JAVA_SECONDS = -9223372036854775L;

    // Fields
    // ======

    /** The seconds instant according to the POSIX epoch time convention. */
    private long sec = 0L;

    /** The fractional part of the seconds instant, measured in nanoseconds. */
    private long nsec = 0L;

    // Methods
    // =======

    /**
     * Set the date-times in the POSIX epoch time convention.
     *
     * @param sec The seconds instant according to the POSIX epoch time convention.
     *     Negative values represent seconds before 00:00:00 UTC on January 1, 1970.
     * @param nsec The fractional part of the seconds instant, measured in nanoseconds.
     *     May be zero.
     *     Must be an integer in the range [0, 999,999,999].
     *
     * @exception FTLInvalidArgumentException
     *     If {@code nsec < 0} or
     *     if {@code nsec > 999,999,999}.
     */
    public void set(long sec, long nsec)
        throws FTLInvalidArgumentException {

        // Validation runs before either field is written, so a rejected call leaves the previous
        // value unchanged.
        if(nsec < 0 || nsec > 999999999) {
            throw new FTLInvalidArgumentException("Invalid nanosecond value");
        }

        this.sec = sec;
        this.nsec = nsec;
    }

    /**
     * Set the date-times by given milliseconds value.
     *
     * @param milli The millisecond value.
     */
    public void setFromMillis(long milli) {

        // Division truncates toward zero and % keeps the sign of the dividend. For -5001 this
        // first gives sec = -5 and nsec = -1,000,000, which the step below turns into -6 and
        // 999,000,000.
        sec = milli / ONE_THOUSAND;
        nsec = ONE_MILLION * (milli % ONE_THOUSAND);

        /** Make sure fraction of second is positive.
         * Because for example:
         *     -5001 milliseconds = -6 seconds + 999000000 nanoseconds.
         */
        if ((milli < 0) && (nsec != 0)) {
            --sec;
            nsec = ONE_BILLION + nsec;
        }
    }

    /**
     * Set the date-times by given java.util.Date object.
     *
     * @param date The java.util.Date object.
     */
    public void setFromDate(Date date) {

        // A null date throws NullPointerException here, before any field changes.
        setFromMillis(date.getTime());
    }

    /**
     * Retrieve the seconds part of date-time.
     *
     * @return The seconds instant according to the POSIX epoch time convention.
     *     Negative values represent seconds before 00:00:00 UTC on January 1, 1970.
     */
    public long getSeconds() { 
        return sec; 
    }

    /**
     * Retrieve the nanoseconds part of date-time.
     *
     * @return The fractional part of the seconds instant, measured in nanoseconds.
     *     Guaranteed to be an integer in the range [0, 999,999,999].
     *     That is, for example, the fractional part of 0.123456789 sec is 123,456,789 nanoseconds.
     */
    public long getNanoseconds() { 
        return nsec; 
    }

    /**
     * Convert the date-times to milliseconds value.
     * <p>
     * The nanosecond value must be in the range of 0 to 999999999 otherwise it is invalid.
     *
     * @return Milliseconds.
     *
     * @exception FTLOutOfRangeException
     *     if the seconds value can't be represented as a Java milliseconds value.
     */
    public long toMillis()
        throws FTLOutOfRangeException {

        // Check sec value will fit in a Java milliseconds value.
        if(sec > MAX_JAVA_SECONDS || sec < MIN_JAVA_SECONDS) {
            throw new FTLOutOfRangeException();
        }

        // Sub-millisecond precision is dropped: nsec 1,999,999 adds only 1 ms. Negative instants
        // round-trip because nsec is never negative: sec -6 with nsec 999,000,000 gives -6000 +
        // 999 = -5001.
        return (sec * ONE_THOUSAND) + (nsec / ONE_MILLION);
    }


    /**
     * Convert the date-times to milliseconds value in a java.util.Date object.
     * <p>
     * The nanosecond value must be in the range of 0 to 999999999 otherwise it is invalid.
     *
     * @return java.util.Date object.
     *
     * @exception FTLOutOfRangeException
     *     if the seconds value can't be represented as a Java milliseconds value.
     */
    public Date toDate()
        throws FTLOutOfRangeException {

        // Check sec value will fit in a Java milliseconds value.
        if(sec > MAX_JAVA_SECONDS || sec < MIN_JAVA_SECONDS) {
            throw new FTLOutOfRangeException();
        }

        // This uses the same arithmetic as toMillis, so the Date also loses any sub-millisecond
        // part.
        long milli = (sec * ONE_THOUSAND) + (nsec / ONE_MILLION);

        return new Date(milli);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The int casts keep only the low 32 bits. Seconds that differ by a multiple of 2^32
        // therefore hash alike, but equal objects always get equal hashes.
        result = prime * result + (int) sec;
        result = prime * result + (int) nsec;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing classes rather than using instanceof means an instance of a subclass never
        // equals a TibDateTime.
        if (getClass() != obj.getClass()) {
            return false;
        }

        TibDateTime other = (TibDateTime) obj;
        if(sec != other.sec) {
            return false;
        }

        if(nsec != other.nsec) {
            return false;
        }

        return true;
    }


    /**
     * Return a string based on the field values.
     *
     * @return the string for the field value.
     */
    @Override
    public String toString() {
        return "{sec=" + sec + ", " + "nsec=" + nsec + "}";
    }

    /**
     * Compare date-times.
     *
     * @param obj The object with the field values to be compared with.
     *
     * @return <code>-1</code> if "this" less than supplied instance <br>
     *          <code>0</code> if "this" equal supplied instance <br>
     *          <code>1</code> if "this" greater than supplied instance
     */
    @Override
    public int compareTo(Object obj) {

        if(this == obj) {
            return 0;
        }

        // A non-TibDateTime argument throws ClassCastException here, and null throws
        // NullPointerException at other.sec. Comparing seconds first, then nsec, orders correctly
        // only because set and setFromMillis keep nsec in [0, 999,999,999]. The result agrees with
        // equals.
        TibDateTime other = (TibDateTime) obj;

        // Compare seconds.
        if(sec < other.sec) {
            return -1;
        } else if(sec > other.sec) {
            return 1;
        }

        // Compare nanoseconds.
        if(nsec < other.nsec) {
            return -1;
        } else if(nsec > other.nsec) {
            return 1;
        }

        // Date-times are equal.
        return 0;
    }
}
