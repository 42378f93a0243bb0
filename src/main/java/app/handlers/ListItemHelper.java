package app.handlers;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.jsoup.Jsoup;
import okhttp3.ResponseBody;

public final class ListItemHelper {
    public static Object getListItem(ResponseBody response, String listName, int index) {
        // Returns item index of the list named listName. index is not range-checked here.
        try {
            return Jsoup.parse(response.string()).select(listName).get(index);
        } catch (IOException e) {
            // reaches the subscriber's error handler like any other failure of the listing
            throw new UncheckedIOException(e);
        }
    }
}
