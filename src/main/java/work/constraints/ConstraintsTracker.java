package work.constraints;

import android.content.Context;

import androidx.work.q_2;

import b5.p_2;

import d5.a_2;

import java.util.ArrayList;
import java.util.List;

import work.constraints.c_2;

import work.constraints2.b_2;
import work.constraints2.d_2;
import work.constraints2.e_2;
import work.constraints2.f_2;
import work.constraints2.g_2;
import work.constraints2.h_2;

/**
 * Every public entry point synchronizes on one lock. a() calls isConstraintsMet while holding it,
 * which works because Java monitors are reentrant.
 */
public class ConstraintsTracker implements y4.c_2.a_2 {
    private static final String TAG = q_2.f("WorkConstraintsTracker");
    private final c_2 callback;
    private final Object lock;
    private final y4.c_2<?>[] trackers;

    public ConstraintsTracker(Context context, a_2 executor, c_2 callback) {
        // Trackers keep the application context, so they do not hold on to the caller's context.
        Context applicationContext = context.getApplicationContext();
        this.callback = callback;
        this.trackers = new y4.c_2[]{new y4.a_2(applicationContext, executor), new b_2(applicationContext, executor), new h_2(applicationContext, executor), new d_2(applicationContext, executor), new g_2(applicationContext, executor), new f_2(applicationContext, executor), new e_2(applicationContext, executor)};
        this.lock = new Object();
    }

    @Override
    public void a(List<String> list) {
        synchronized (this.lock) {
            // The filtered list can be empty and is still handed to the callback. With a null
            // callback the result is dropped.
            ArrayList arrayList = new ArrayList();
            for (String str : list) {
                if (isConstraintsMet(str)) {
                    q_2.c().a(TAG, String.format("Constraints met for %s", str));
                    arrayList.add(str);
                }
            }
            c_2 callback = this.callback;
            if (callback != null) {
                callback.f(arrayList);
            }
        }
    }

    @Override
    public void b(List<String> list) {
        synchronized (this.lock) {
            c_2 callback = this.callback;
            if (callback != null) {
                callback.b(list);
            }
        }
    }

    public boolean isConstraintsMet(String str) {
        synchronized (this.lock) {
            // Array order decides which tracker gets logged. The first one that reports true stops
            // the loop.
            for (y4.c_2<?> constraintController : this.trackers) {
                if (constraintController.d(str)) {
                    q_2.c().a(TAG, String.format("Work %s constrained by %s", str, constraintController.getClass().getSimpleName()));
                    return false;
                }
            }
            return true;
        }
    }

    public void replaceWorkSpecs(Iterable<p_2> iterable) {
        // There are three separate passes. Every tracker gets null before any receives the new
        // specs, and this tracker is passed back only after all of them hold the new specs.
        synchronized (this.lock) {
            for (y4.c_2<?> constraintController : this.trackers) {
                constraintController.g(null);
            }
            for (y4.c_2<?> constraintController2 : this.trackers) {
                constraintController2.e(iterable);
            }
            for (y4.c_2<?> constraintController3 : this.trackers) {
                constraintController3.g(this);
            }
        }
    }

    public void reset() {
        synchronized (this.lock) {
            for (y4.c_2<?> constraintController : this.trackers) {
                constraintController.f();
            }
        }
    }
}
