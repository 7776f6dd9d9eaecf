package rb;

/**
 * Reorders the movies after the sort dialog stored a new order.
 */
public class MovieSortListener implements Runnable {
    public final MovieFragment fragment;

    public MovieSortListener(MovieFragment fragment) {this.fragment = fragment;}

    @Override
    public void run() {fragment.load();}
}
