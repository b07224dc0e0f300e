package unnamed;

/**
 * One row of the iPerform list; the screen keeps the list and hands it to its ItemAdapter.
 */
public class ListItem {
}
