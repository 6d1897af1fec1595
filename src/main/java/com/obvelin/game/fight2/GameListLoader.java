/*
 * Background thread that downloads the ad list through GameAd.loadGameList and chooses which game
 * to advertise. It writes the choice into GameAd's static fields and the state file.
 */
package com.obvelin.game.fight2;

import android.util.Log;

final class GameListLoader extends Thread {

	@Override
	public final void run() {
		try {
			if (GameAd.loadGameList()) {  //从服务器读取小游戏列表
				String showGameUrl = null;
	            String line = null;
	        	int gameId = -1;
	        	
				// A previously shown game that has not been clicked is kept, and only its URL is
				// looked up again.
				if (GameAd.shownGameId != -1 && !(GameAd.isClicked(GameAd.shownGameId))) {
					GameAd.showGameUrl = GameAd.getSection(GameAd.shownGameId);
				} else {	//showed and Clicked
			        // Otherwise the first line's ids are scanned in order for the first one that
			        // is neither installed nor clicked. For example, with "3,5,8,", installed "3,"
			        // and clicked "5,", it picks 8. An empty token or a missing trailing comma
			        // ends the scan with -1.
			        int beginIndex = 0, endIndex;
			        
			        endIndex = GameAd.gameList.indexOf("\n");
			        if (endIndex > 0) {
			        	line = GameAd.gameList.substring(0, endIndex);
			        	Log.v("GameAd", "getNextGameId():line=" + line);
						
			        	beginIndex = 0;
			        	while (true) {
			        		endIndex = line.indexOf(",", beginIndex);
			        		if (endIndex > 0) {
			        			String token;
			        			
			        			token = line.substring(beginIndex, endIndex);
			        			Log.v("GameAd", "getNextGameId(): gameId=" + token);
								if (token.equals("")) {
			        				gameId = -1;
			        				break;
			        			} else {
			        				gameId = GameAd.parseIntSafe(token);
			        			}

			        			//check gameId Is Clicked
								if (GameAd.isInstalled(gameId) || GameAd.isClicked(gameId)) {  //已安装或已点击，检查下一个
									beginIndex = endIndex + 1;
									continue;
								} else {		//not Clicked
									break;
								}
							} else {
				        		gameId = -1;
								break;
							}
						}
			        }
					Log.v("GameAd", "work():gameId=" + gameId);
					
					// When no candidate remains, the clicked list is cleared so a later run can
					// cycle through the games again; this run then looks up the "#-1#" section.
					if (gameId == -1) {			//gameId == -1时要重新清除已点击的广告游戏
						GameAd.shownGameId = -1;
						GameAd.clickedIds = "";
						GameAd.saveState();
					}
					
			        showGameUrl = GameAd.getSection(gameId);
			        if (showGameUrl.equals("")) {
			        	return;
			        }
					
					GameAd.shownGameId = gameId;
					GameAd.showGameUrl = showGameUrl;
					
					// The choice is saved only when its image is already present or downloads
					// successfully; otherwise it stays in memory.
					if (GameAd.hasAdFile(gameId)) {
						GameAd.saveState();  //广告图片已有，更新状态
					} else if (GameAd.downloadAd(gameId)) {  //广告图片下载后更新状态
						GameAd.saveState();
					}	
				}
			}
		} catch (Exception e) {
			
		}
	}	
	
}
