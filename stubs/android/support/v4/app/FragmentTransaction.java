package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the support library's FragmentTransaction: its replacements run at commit. */
public class FragmentTransaction {
    private final FragmentManager manager;
    private final List<Runnable> operations = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction replace(final int containerViewId, final Fragment fragment) {
        operations.add(() -> manager.replace(containerViewId, fragment));
        return this;
    }

    /**
     * Runs at once; the library's commit is scheduled asynchronously.
     */
    public int commit() {
        for (Runnable operation : operations) {
            operation.run();
        }
        return 0;
    }
}
