package model;

import java.util.ArrayList;

/**
 * A folder of the vault's hide list: its path, its name and the files in it.
 */
public class VaultImagesFolder {
    /** Path of the folder. */
    public String folderPath;
    /** Name of the folder. */
    public String folderName;
    /** Files in the folder. */
    public ArrayList<VaultImagesItem> items = new ArrayList<>();
}
