package app.handlers;

public final class ListItemHelper {
    public static Object getListItem(w4.f0_2 response, String listName, int index) {
        // Returns item index of the list named listName. index is not range-checked here.
        return i5.a_2.a(response.z()).P(listName).get(index);
    }
}
