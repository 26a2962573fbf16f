package dd.hurricane;

/**
 * Same as Main, but the game-list hooks and the entry point do nothing.
 */
public class StartlessMain extends Main {
    public void availableGames(String[] gameList) {
        // disable aspect of Main
    }
    public void refreshGameList() {
        // disable aspect of Main
    }

    static public void main(String[] args) {
        // disable aspect of Main
    }
}
