/*
 * Serves as a sort dialog's listener and reloads the movie fragment it was given.
 */
package rb;

public class MovieSortListener implements Runnable {
    public final MovieFragment fragment;

    public MovieSortListener(MovieFragment fragment) {this.fragment = fragment;}

    @Override
    public void run() {fragment.load();}
}
