/*
 * Callback hooks for an archiving run: start, progress as step of max, end.
 */
package tesla.lanrelor.com.teslapatch.zip;

public interface IArchiverListener {
    void onEndArchiver();

    void onStartArchiver();

    void onProgressArchiver(int step, int max);
}
