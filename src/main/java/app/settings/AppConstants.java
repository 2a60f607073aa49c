/*
 * Holds a fixed access token and color code behind static getters; nothing shown changes either
 * value.
 */
package app.settings;

public abstract class AppConstants {
	private static String accessToken = "";
	private static String colorCode = "63D3AF";

	public static final String getAccessToken() {
		return accessToken;
	}

	public static final String getColorCode() {
		return colorCode;
	}
}
