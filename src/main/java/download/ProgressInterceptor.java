package download;

import java.io.IOException;

import w4.d0_2;
import w4.t_2;

public final class ProgressInterceptor implements t_2 {
    public final DownloadClient client;

    public ProgressInterceptor(DownloadClient client) {
        this.client = client;
    }

    @Override
    public final d0_2 intercept(t_2.a_2 chain) throws IOException {
        a5.f_2 realChain = (a5.f_2) chain;
        // The request proceeds unchanged; only the response is rebuilt.
        d0_2 originResponse = realChain.a(realChain.e);
        d0_2.a_2 builder = new d0_2.a_2(originResponse);
        // Swaps in a counting body that reports to the client, which relays to its current
        // listener.
        builder.g = new ProgressResponseBody(originResponse.k, client);
        return builder.a();
    }
}
