/*
 * Shows the stream lists for type 1 and reloads them after a sort choice.
 */
package rb;

public class MovieFragment extends StreamFragment {
    public MovieFragment() {super(1);}

    @Override
    public Runnable sortListener() {return new MovieSortListener(this);}
}
