package rb;

/**
 * Reorders the series after the sort dialog stored a new order.
 */
public class SeriesSortListener implements Runnable {
    public final SeriesFragment fragment;

    public SeriesSortListener(SeriesFragment fragment) {this.fragment = fragment;}

    @Override
    public void run() {fragment.load();}
}
