/*
 * Path strings that Net.url appends to the API host; WatchTvFragment loads Media.tvGroup.
 */
package net.duohuo.magappx;

// paths on the API host
public class API {

    public static class Media {
        public static final String tvGroup = "tvGroup";
        public static final String tvList = "tvList";
        public static final String dateList = "dateList";
        public static final String tvProgramList = "tvProgramList";
        public static final String getTvPlay = "getTvPlay";
    }
}
