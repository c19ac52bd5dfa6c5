/*
 * Holds one catalogue as a map of general string details plus a list of per-image maps, which the
 * dashboard adapters read by key (for example "Name", "EndPrice", "ImagePath"). The constructor
 * and setters keep the given references, so later changes to those maps show through here.
 */
package com.pridara.dashboard;

import java.util.ArrayList;
import java.util.HashMap;

public class Catalogue {
    HashMap<String,String> generalCatalogueDetails;
    ArrayList<HashMap<String,String>> imageList;

    public Catalogue(HashMap<String, String> generalCatalogueDetails, ArrayList<HashMap<String, String>> imageList) {
        this.generalCatalogueDetails = generalCatalogueDetails;
        this.imageList=imageList;
    }

    public HashMap<String, String> getGeneralCatalogueDetails() {
        return generalCatalogueDetails;
    }

    public void setGeneralCatalogueDetails(HashMap<String, String> generalCatalogueDetails) {
        this.generalCatalogueDetails = generalCatalogueDetails;
    }

    public ArrayList<HashMap<String, String>> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<HashMap<String, String>> imageList) {
        this.imageList = imageList;
    }
}
