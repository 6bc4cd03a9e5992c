package model;

/**
 * One article of the drawer slider: its title, image address and the page it opens.
 */
public class Article {
    public String title;
    public String image;
    public String link;
}
