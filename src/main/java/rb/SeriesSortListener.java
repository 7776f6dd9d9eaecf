/*
 * Serves as a sort dialog's listener and reloads the series fragment it was given.
 */
package rb;

public class SeriesSortListener implements Runnable {
    public final SeriesFragment fragment;

    public SeriesSortListener(SeriesFragment fragment) {this.fragment = fragment;}

    @Override
    public void run() {fragment.load();}
}
