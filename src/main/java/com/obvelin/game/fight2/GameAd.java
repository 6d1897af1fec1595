/*
 * Keeps the state for a cross-promotion ad: which listed game to advertise, its store link and
 * image, and which games were already clicked or installed. init sets the app's own id and calls
 * createPaths. createPaths resets every field, works out the storage directory, reloads the two
 * state files, seeds default store links and starts GameListLoader. That thread calls
 * loadGameList, picks a game, writes shownGameId and showGameUrl, and fetches the image through
 * downloadAd. The UI reads canShowGameAd and the getters, and recordShowGame marks the shown game
 * as clicked. All state lives in static fields that both the loader thread and callers read and
 * write.
 */
package com.obvelin.game.fight2;

import android.os.Environment;
import android.util.Log;

import com.obvelin.game.fight2.net.HttpDownloader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

/*
 * 游戏伙伴广告管理
 */

public abstract class GameAd {
	/**
	 * Directory for ad files, ending with a separator, such as "<sd>/.droidga/"; it stays "" when
	 * external storage returns no path.
	 */
	private static String  adPath;
	/**
	 * Downloaded list text with carriage returns removed. GameListLoader reads its first line as
	 * comma-separated game ids, and getSection reads the lines that hold "#id#" markers.
	 */
	static String gameList;
	/**
	 * Game currently picked for the ad, where -1, 0 and -2 are treated as meaning no game; it is
	 * persisted as the first line of gad_gt.
	 */
	static int shownGameId;
	static String showGameUrl;
	/**
	 * Comma-terminated id list such as "5,8,", persisted as the second line of gad_gt and tested
	 * by isClicked.
	 */
	static String clickedIds;
	/**
	 * Uses the same comma-terminated format as clickedIds and is kept in the one-line file
	 * gad_install.
	 */
	private static String installedIds;
	private static String mainMarketUrl;
	private static String secondaryMarketUrl;
	private static String tertiaryMarketUrl;
	private static int appGameId;
	private static String extraToken;
	/**
	 * Set by createPaths and cleared by stop; downloadAd checks it before writing each chunk and
	 * abandons the download when it is false.
	 */
	private static boolean running;
	
    public static String getExtraToken() {
		return extraToken;
	}

	/**
	 * Builds the stored image name from the id; for example, id 12 gives adPath + "12.p".
	 */
	public static String getAdFilePath(int gameId) {
    	return adPath + Integer.toString(gameId) + ".p";
    }
    
    /**
     * appGameId must be assigned before createPaths runs, because createPaths and later
     * loadGameList both read it.
     */
    public static void init() {
    	appGameId = 2007;  
    		
    	createPaths();
		Log.v("GameAd", "init(): lastShowGameId=" + shownGameId+ ",clickId=" + clickedIds);
    }
    
	private static String stripCarriageReturns(String line) {
		return line.replace("\r", "");
	}
    
    /**
     * Every field is reset first, so a second call discards the in-memory list and state before
     * reloading them from the files.
     */
    public static void createPaths() {
    	gameList = "";	
    	mainMarketUrl = "";
    	secondaryMarketUrl = "";
    	tertiaryMarketUrl = "";
    	showGameUrl = "";
    	installedIds = "";	//已安装的游戏,如已安装小伙伴,则没广告
    	clickedIds = "";	//已点击广告的游戏,则不再显示游戏的广告
    	adPath = "";
    	extraToken = "";
    	
    	Log.v("GameAd", "init():createPath()");
    	
    	String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();  
    	
		// When no path is returned, adPath stays "" and the state file names below are used with
		// no directory prefix.
		if (sdPath == null || sdPath.compareTo("") == 0) {
    		Log.v("GameAd", "createPath():sdPath = null");
    	} else {
    		adPath = sdPath + File.separator + ".droidga" + File.separator;
    		Log.v("GameAd", "createPath(): mGameAdPath=" + adPath);

    		// Failing to create the directory is only logged; later file reads and writes then
    		// throw and are caught silently.
    		File file = new File(adPath);
		    if (!file.exists()) {
		    	boolean success = file.mkdirs();
		    	if (!success) {
		    		Log.v("GameAd", "dir.mkdirs() ....error!");
		    	}
		    }
    	}
    	
		// State must be loaded before the isInstalled check below, which reads installedIds.
		loadState();
		loadInstalled();

		// These are defaults that loadGameList replaces with list sections 0, -2 and -3 when those
		// are present.
		mainMarketUrl = "market://search?q=pub:\"ExampleStudio\"";
		secondaryMarketUrl = "market://search?q=pub:\"ExampleStudio\"";
		tertiaryMarketUrl = "market://search?q=pub:\"ExampleStudio\"";

		// The app's own id is appended to installedIds, and the list is rewritten to gad_install,
		// only when the id is not already there. GameListLoader therefore skips this game.
		if (!isInstalled(appGameId)) {
			int gameId = appGameId;
	        if (gameId != -1 && gameId !=0  && gameId != -2) {
	       		if (!isInstalled(gameId)) {  //其它小游戏
	       			installedIds += Integer.toString(gameId) + ",";
	       		}
	       	}
			
			// Write errors are ignored, so the id then stays in memory only for this run.
			try {
				File file = new File(adPath + "gad_install");
			    BufferedWriter out = new BufferedWriter(new FileWriter(file));
				out.write(installedIds.replace("\n", "") + "\n");
				out.close();
				
			} catch (Exception e) {
				
			}
			
		}
    	
    	
    	//在后台线程中加载游戏列表
    	GameListLoader thread = new GameListLoader();
    	// The loader runs concurrently, so showGameUrl may still be empty when the UI first calls
    	// canShowGameAd.
    	thread.start();
    	running = true;
    }
    
	/**
	 * Returns -1 for null or non-numeric text, which callers cannot tell apart from the no-game id
	 * -1.
	 */
	static int parseIntSafe(String str) {
		int value = -1;
		
		try {
			value = Integer.parseInt(str);
		} catch (Exception e) {

		}
		
		return value;
	}

	public static void stop() {
		running = false;
	}
	
	public static String getMainMarketUrl() {
		return mainMarketUrl;
	}
	
    /**
     * Returns the text after "#id#" up to the next newline or the end of the list, and "" when the
     * marker is absent. For example, for "...\n#5#abc\n" and id 5 it returns "abc".
     */
    static String getSection(int gameId) {
    	String marker = "#" + Integer.toString(gameId) + "#";
    	
    	int startIndex = gameList.indexOf(marker);
    	if (startIndex < 0) {
    		return "";
    	}
    
    	int beginIndex = startIndex + marker.length();
    	int endIndex = gameList.indexOf("\n", beginIndex);
    	if (endIndex <= 0) {
    		endIndex = gameList.length();
    	}
    	
    	return gameList.substring(beginIndex, endIndex);
		
    }

	public static String getTertiaryMarketUrl() {
		return tertiaryMarketUrl;
	}
    
	/**
	 * True only for an existing regular file; a directory with that name counts as absent.
	 */
	static boolean hasAdFile(int gameId) {
		String fullpath = getAdFilePath(gameId);
	    File file;
	    boolean hasFile = false;
	    
	    try {
			file = new File(fullpath);
		    if (file.isFile()) {
		    	hasFile = true;
		    }
	    } catch (Exception e) {
	    	
	    }
	    return hasFile;
	}
	
	/**
	 * Appends shownGameId to clickedIds unless it is a no-game id or is already listed, then
	 * rewrites gad_gt in every case.
	 */
	public static void recordShowGame() {
		if (shownGameId == -1 || shownGameId == 0 || shownGameId == -2) {
			
		} else if (!isClicked(shownGameId)) {
			clickedIds += Integer.toString(shownGameId) + ",";
		}
		
		saveState();
	}
	
	/**
	 * Streams the image to adPath + "_ad.p" and replaces "<id>.p" only on full success, so a
	 * stopped download never leaves a partial file under the name hasAdFile checks. Returns false
	 * for id -1, when the stream cannot be opened, on an I/O error, or when stopped.
	 */
	static boolean downloadAd(int gameId) {
        boolean success = false;

		if (gameId == -1) {
			return false;
		}

		String token = Integer.toString(gameId);
		
		String imageUrl = "http://ads.example/wbc_game_ad/gametouch/" + token + ".jpg";
    	HttpDownloader downloader = new HttpDownloader();

        InputStream in = downloader.openStream(imageUrl);
	    if (in != null)
	    {
	    	// contentLen is only logged; the loop reads until the end of the stream whatever its
	    	// value.
	    	int contentLen = (int) downloader.getContentLength();
	    	
	    	Log.v("GameAd", "ResponseLen, contentLen=" + contentLen);

	    	String fullpath = adPath + "_ad.p";
	    	success = true;
		    FileOutputStream out = null;

		    int sumLen = 0;
		    try {
		    	byte[] buf = new byte[8192];
		        int hasRead = 0;	
		        out = new FileOutputStream(fullpath);
		        
			    while ((hasRead = in.read(buf)) != -1)
			    {
			        if (running) {
			        	sumLen += hasRead;
			        	out.write(buf, 0, hasRead);
			            try {
						    // Adds 20 ms after each chunk of up to 8192 bytes; a 40 000-byte image
						    // needs at least five reads, so at least 100 ms of sleep.
						    Thread.sleep(20);
			            } catch(Exception ex) {
			        	    
			            }
			        } else {
			        	success = false;
			        	break;  // stopped while downloading
			        }
			    }
			    out.flush();
			    Log.v("GameAd", "downloadImgFile()....ok");
		    } catch (FileNotFoundException e) {
			    e.printStackTrace();
			    success = false;
		    } catch (Exception e) {
			    e.printStackTrace();
			    success = false;
	    	} finally {
			    if (out != null)
			        try {
					    out.close();
			        } catch (IOException e) {
					    e.printStackTrace();
					}
			    try {
				    in.close();
			    } catch (IOException e) {
			    }
		    }
		    
		    Log.v("GameAd", "sumLen=" + sumLen + ",contentLen =" + contentLen);
		    if (success) {
		        String adFilePath = getAdFilePath(gameId);
		        File adFile = new File(adFilePath);
		        // The old image is deleted before the temporary file is renamed onto its name.
		        if (adFile.isFile()) {
		        	adFile.delete();
		        }
		    	File downloadedFile = new File(fullpath);
		        if (downloadedFile.isFile()) {
		        	downloadedFile.renameTo(new File(adFilePath));
		        }
		    }
	    }

	    return success;
    }

	public static String getShowGameUrl() {
		return showGameUrl;
	}

	/**
	 * Putting a comma in front of both sides makes the match whole-id: for clickedIds "15,7," and
	 * id 5, it searches for ",5," in ",15,7," and finds nothing.
	 */
	static boolean isClicked(int gameId) {
		boolean clicked = false;
		
		if (gameId != -1) {
			String entry = Integer.toString(gameId) + ",";
			int index = ("," + clickedIds).indexOf("," + entry);
			if (index >= 0) {
				clicked = true;
			}
		}
		
		return clicked;
	}
	
	public static int getShownGameId() {
		return shownGameId;
	}

	/**
	 * Uses the same whole-id test as isClicked, against installedIds, but ids -1, 0 and -2 always
	 * count as not installed.
	 */
	static boolean isInstalled(int gameId) {
		boolean has = false;
		
		if (gameId == -1 || gameId == 0 || gameId == -2) {
			
		} else {
			String entry = Integer.toString(gameId) + ",";
			int index = ("," + installedIds).indexOf("," + entry);
			if (index >= 0) {
				has = true;
			}
		}
		
		return has;
	}
	
	/**
	 * Requires a real shown id, a non-empty URL, the image file on disk, and that the game has not
	 * been clicked; the first failing check decides the result.
	 */
	public static boolean canShowGameAd() {
		boolean show = true;
		
		if (shownGameId == -1 || shownGameId == 0 || shownGameId == -2) {
			show = false;
		} else if (showGameUrl.equals("")) {
			show = false;
			Log.v("GameAd", "checkShowGameAd():getShowGameUrl() = false");
		} else if (!hasAdFile(shownGameId)) {
			show = false;
		} else if (isClicked(shownGameId)) {	
			//小伙伴已点击安装
			show = false;
			Log.v("GameAd", "checkShowGameAd():mLastShowGameId =" + shownGameId);
		}	
		
		if (show) {
			Log.v("GameAd", "checkShowGameAd() OK!!, mLastShowGameId =" + shownGameId + "clickId=" + clickedIds);
		}

		return show;
	}
	
	/**
	 * Appends the downloaded text to gameList, which createPaths left empty. Returns false only
	 * when the stream cannot be opened or reading throws; every later return yields true.
	 */
	static boolean loadGameList() {
        boolean success = false;
        
		String gameListUrl = "http://ads.example/wbc_game_ad/gametouch/game_list.txt";
    	HttpDownloader downloader = new HttpDownloader();
	    
        InputStream in = downloader.openStream(gameListUrl);
	    if (in == null) {
	    	Log.v("GameAd", "work(): in = null");
	    	return false;
	    }
		
	    try {
	    	byte[] buf = new byte[512];
	        int len = 0;	
	        String chunk;

	    	while ((len = in.read(buf)) != -1) {	    		
	        	chunk = new String(buf, 0, len);
	        	gameList += chunk;
	        }

	    	success = true;

	    } catch (Exception e) {
        	Log.v("GameAd", "work(): exception:" + e.getMessage());
        	return success;
	    } finally {
	    	try {
	    		in.close();
	    	} catch (IOException e) {
	    	}
	    }
	    
		gameList = stripCarriageReturns(gameList);
	    
        Log.v("GameAd", "work():GameAdXml=" + gameList);
       
        // Sections 0, -2 and -3 replace the three store links only when they are found and
        // non-empty.
        String url = getSection(0);
        if (!url.equals("")) {
        	mainMarketUrl = url;
        }
    	
        url = getSection(-2);
        if (!url.equals("")) {
            secondaryMarketUrl = url;
        }
        url = getSection(-3);
        if (!url.equals("")) {
            tertiaryMarketUrl = url;
        }
		
        String token = "";
		int gameId = appGameId;
        if (gameId == -1 || gameId == 0 || gameId == -2) {
        	
        } else {
        	// Takes extraToken from the whole line containing "#appId#", using the text between
        	// "#@" and the next "#". For example, "#7#x#@ABCDEFGHIJKL#" gives a 12-character
        	// token, which is accepted because 12 lies within 10 to 20.
        	String marker = "#" + Integer.toString(gameId) + "#";
        	int startIndex = gameList.indexOf(marker);
        	if (startIndex < 0) {
        		return true;
        	}
            
        	// Moves back to the start of that line; when the marker sits on the first line, no
        	// newline comes before it and no token is read.
        	startIndex = gameList.lastIndexOf("\n", startIndex);
        	if (startIndex < 0) {
        		return true;
        	} else {
        		startIndex++;
        	}
        	
        	int endIndex = gameList.indexOf("\n", startIndex);
        	if (endIndex <= 0) {
        		endIndex = gameList.length();
        	}
        	String line = gameList.substring(startIndex, endIndex);
        	
        	token = "#@";
        	startIndex = line.indexOf(token);
            
        	if (startIndex < 0) {
        		return true;
        	}
            
        	startIndex += token.length();
        	endIndex = line.indexOf("#", startIndex);
        	if (endIndex < 0) {
        		return true;
        	}
        	token = line.substring(startIndex, endIndex);
        	if (token.length() < 10 || token.length() > 20) {
        		return true;
        	}
        	extraToken = token;
        }	
		
        return success;
	}

	/**
	 * Reads gad_gt, where the first line is the shown id and the second is the clicked list. A
	 * missing or unreadable file leaves shownGameId at -1 and clickedIds unchanged, and
	 * showGameUrl is always cleared here.
	 */
	private static void loadState() {
		shownGameId = -1;
		showGameUrl = "";

		try {
			File file = new File(adPath + "gad_gt");
			BufferedReader in = new BufferedReader(new FileReader(file));
			String line;
			int lineId = 0;

			while (true) {
				line = in.readLine();
				if (line != null) {
					line = stripCarriageReturns(line);
				}
				if (line != null && lineId == 0) {
					shownGameId = parseIntSafe(line);
					lineId++;
				} else if (line != null && lineId == 1) {
					clickedIds = line.replace("\n", "");
					lineId++;
				} else {
					break;
				}
			}

			in.close();
		} catch (Exception e) {
		}

		Log.v("GameAd", "showId=" + shownGameId + ",clickId=" + clickedIds);
	}

	/**
	 * Reads only the first line of gad_install; a missing file leaves installedIds empty.
	 */
	private static void loadInstalled() {
		installedIds = "";
		
		try {
			File file = new File(adPath + "gad_install");
			BufferedReader in = new BufferedReader(new FileReader(file));
			String line;
			int lineId = 0;

			while (true) {
				line = in.readLine();
				if (line != null) {
					line = stripCarriageReturns(line);
				}
				if (line != null && lineId == 0) {
					installedIds = line.replace("\n", "");
					lineId++;
				} else {
					break;
				}
			}

			in.close();
			
		} catch (Exception e) {
		}
	}
	
	/**
	 * Overwrites gad_gt with the two-line format that loadState reads back; errors are ignored.
	 */
	static void saveState() {
		try {
			File file = new File(adPath + "gad_gt");
		    BufferedWriter out = new BufferedWriter(new FileWriter(file));
			out.write(Integer.toString(shownGameId) + "\n");
			out.write(clickedIds.replace("\n", "") + "\n");
			out.close();
		} catch (Exception e) {
			
		}
	}
	
}
