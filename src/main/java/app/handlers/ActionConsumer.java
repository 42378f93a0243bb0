package app.handlers;

import app.dalrilia.stream.LogUtil;

import textutil.TextBuilder;

/**
 * mode affects only a(). accept, b and c behave the same for every instance.
 */
public final class ActionConsumer implements t3.b_2, g1.a_2.b_2, p2.h_2.a_2, l1.i_2 {
    public static final ActionConsumer FIRST = new ActionConsumer(0);
    public static final ActionConsumer SECOND = new ActionConsumer(1);
    public static final ActionConsumer THIRD = new ActionConsumer(2);

    public final int mode;

    public ActionConsumer(int mode) {
        this.mode = mode;
    }

    @Override
    public void accept(Object e) {
        final Throwable throwable = (Throwable) e;
        LogUtil.appendAndLog(throwable, TextBuilder.create("getTime: "), "PlaybackActivity");
    }

    @Override
    public void b(g1.b0_2.a_2 p1) {
        p1.l(1);
    }

    @Override
    public void c(Object e) {
        final k1.b_2 task = (k1.b_2) e;
        task.h();
    }

    @Override
    public l1.g_2[] a() {
        switch (this.mode) {
            // Only mode 3 yields s1.a_2. FIRST, SECOND and THIRD use modes 0 to 2, so they all get
            // t1.a_2.
            case 3: {
                return new l1.g_2[]{
                    new s1.a_2()
                };
            }
            default: {
                return new l1.g_2[]{
                    new t1.a_2()
                };
            }
        }
    }
}
