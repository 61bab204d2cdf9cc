/*
 * Fixed-shape wrappers over EventBuilder: each picks an event name, sets its own string or long
 * properties and calls track, so every report runs on the background executor and gets the common
 * fields added there. Values are passed through as given; nothing is checked or converted here
 * beyond what putString and putLong do.
 */
package app.analytics;

public class EventReporter {

    public static void reportClick(String element_page, String element_name) {
        EventBuilder eventBuilder = EventBuilder.create("AppClick");
        eventBuilder.putString("element_page", element_page);
        eventBuilder.putString("element_name", element_name);
        eventBuilder.track();
    }

    /**
     * Sends exactly the same AppClick event with the same two properties as reportClick, so the
     * two are interchangeable.
     */
    public static void reportElementClick(String element_page, String element_name) {
        EventBuilder eventBuilder = EventBuilder.create("AppClick");
        eventBuilder.putString("element_page", element_page);
        eventBuilder.putString("element_name", element_name);
        eventBuilder.track();
    }

    //页面统计
    public static void reportPageView(String page_name) {
        EventBuilder eventBuilder = EventBuilder.create("AppPageView");
        eventBuilder.putString("page_name", page_name);
        eventBuilder.track();
    }

    //上报推送
    public static void reportPush(String action, String category, String reason) {
        EventBuilder eventBuilder = EventBuilder.create("AppPush");
        eventBuilder.putString("action", action);
        eventBuilder.putString("category", category);
        eventBuilder.putString("reason", reason);
        eventBuilder.track();
    }

    //启动
    public static void reportStartup() {
        // Sets no properties of its own, so the event carries only the common fields.
        EventBuilder eventBuilder = EventBuilder.create("Startup");
        eventBuilder.track();
    }

    //应用状态
    public static void reportStatus(String element_page, String element_name) {
        EventBuilder eventBuilder = EventBuilder.create("AppStatus");
        eventBuilder.putString("element_page", element_page);
        eventBuilder.putString("element_name", element_name);
        eventBuilder.track();
    }

    /**
     * All three values are stored as given; minus is not derived from begin_time and end_time
     * here, so the caller must compute it.
     */
    public static void reportUse(long begin_time, long end_time, long minus) {
        EventBuilder eventBuilder = EventBuilder.create("AppUse");
        eventBuilder.putLong("begin_time", begin_time);
        eventBuilder.putLong("end_time", end_time);
        eventBuilder.putLong("minus", minus);
        eventBuilder.track();
    }

    //广告展示
    public static void reportAd(String ad_name) {
        EventBuilder eventBuilder = EventBuilder.create("AppAd");
        eventBuilder.putString("ad_name", ad_name);
        eventBuilder.track();
    }
}
