/*
 * Supplies the server endpoint URL; a JVM system property named app_auth overrides the built-in
 * default.
 */
package me.valremex.easymorphemes;

public class Configuration {
    private static final String
            app_auth = "https://wordroots.example/auth.php",
            app_host = "wordroots.example",
            domain_path = "https://wordroots.example/";

    public String getApp_auth(){
        return System.getProperty("app_auth", app_auth);
    }
}
