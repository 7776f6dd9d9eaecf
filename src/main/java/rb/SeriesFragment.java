/*
 * Shows the stream lists for type 2 and reloads them after a sort choice.
 */
package rb;

public class SeriesFragment extends StreamFragment {
    public SeriesFragment() {super(2);}

    @Override
    public Runnable sortListener() {return new SeriesSortListener(this);}
}
