package download;

import s5.w_2;
import s5.y_2;

import w4.f0_2;

public interface DownloadApi {
    @s5.f_2
    @w_2
    p3.e_2<f0_2> downloadStreaming(@y_2 String url);

    @s5.f_2
    p3.e_2<f0_2> download(@y_2 String url);
}
