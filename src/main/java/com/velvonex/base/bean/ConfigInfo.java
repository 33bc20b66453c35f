package com.velvonex.base.bean;

/**
 * The SDK config that the game server hands out.
 */
public class ConfigInfo {
    private SDKStatisticsInfo sdkStatisticsInfo;

    public SDKStatisticsInfo getSdkStatisticsInfo() {
        return sdkStatisticsInfo;
    }

    public static class SDKStatisticsInfo {
        /** 1 turns the media event report on. */
        private int reportType;
        /** Seconds between two reports. */
        private int reportInterval;

        public int getReportType() {
            return reportType;
        }

        public int getReportInterval() {
            return reportInterval;
        }
    }
}
