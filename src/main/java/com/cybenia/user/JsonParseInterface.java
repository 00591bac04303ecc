/*
 * Contract for a type that fills itself from JSON, rebuilds its JSON and gives a short name.
 */
package com.cybenia.user;

import org.json.JSONObject;

interface JsonParseInterface {
    void parseJson(JSONObject jsonData);

    JSONObject buildJson();

    String getShortName();
}
