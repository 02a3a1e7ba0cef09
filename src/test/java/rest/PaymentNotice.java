package rest;

/** WeChat's payment notice, sent by tests alone: the user's open orders for this course are paid. */
public final class PaymentNotice {

    private PaymentNotice() {
    }

    public static void send(CourseApi courses, int uid, int groupid) {
        synchronized (courses) {
            for (CourseApi.Order order : courses.orders.values()) {
                if (order.uid == uid && order.groupid == groupid) {
                    order.paid = true;
                }
            }
        }
    }
}
