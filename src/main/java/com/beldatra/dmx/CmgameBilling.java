/*
 * Wraps the GameInterface billing SDK for one activity: the constructor initialises the SDK and
 * loads saved play time and an activation flag from SharedPreferences. doPay starts a purchase of
 * the item coded CODE_INDEX[index], blocking further requests until the callback arrives, and
 * success hands each item index to its MyCanvas reward. isTimeUp accumulates consumingTime against
 * TIME_LIMIT and persists the total once the limit is reached.
 */
package com.beldatra.dmx;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

public class CmgameBilling {
	Activity act;
	final static String ACTIVATE_KEY="ACTIVATE_KEY";
	final static long TIME_LIMIT=180000;
	final static String TIME_KEY="TIME_KEY";
	public long consumingTime;
	long consumingTimeSummation;
	public long startTime;
	/**
	 * True while a purchase is pending; doPay ignores calls until the callback clears it.
	 */
	public boolean oneTouchOnly;
	/**
	 * Loaded from and saved to preferences; when true, isPayed reports every item as paid.
	 */
	public boolean activateFlag=false;
	Context ctx;
	/**
	 * Parallel to isRepeated, both indexed by item 0 to 11; any other index throws in doPay.
	 */
	final static String CODE_INDEX[]={
		"001","002","003","004","005",
		"006","007","008","009","010",
		"011","012"
	};
	final static boolean isRepeated[]={//是否可重复购买
		false,false,false,true,true,
		true,true,true,true,true,
		false,false
	};
	public CmgameBilling(Activity gameActivity){
		act=gameActivity;
		GameInterface.initializeApp(act);
		initializeTime();
	}
	
	public void moreGame(){
		GameInterface.viewMoreGames(act);
	}
	
	public void exitGame(){
		GameInterface.exit(
				act, 
				new GameInterface.GameExitCallback() {
					
					@Override
					public void onConfirmExit() {
						GameInterface.exitApp();
						System.exit(0);
						MyCanvas.runningFlag=false;
					}
					
					@Override
					public void onCancelExit() {
						
					}
				}
			);
	}
	
	
	
	
	public void doPay(final int index){
		if(oneTouchOnly){
			return;
		}
		oneTouchOnly=true;
		GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
			@Override
			public void onResult(int resultCode, String billingIndex, Object obj) {
				String result;
				// Code 1 is success, 2 failure, anything else is treated as cancel; every branch
				// clears oneTouchOnly so a new purchase can start.
				switch(resultCode) {
				case 1 :
					result = "购买道具：[" + billingIndex + "] 成功！";
					oneTouchOnly=false;
					billingSuccessCallback(index);
					break;
				case 2 :
					result = "购买道具：[" + billingIndex + "] 失败！";
					oneTouchOnly=false;
					billingCancelCallback(index);
					break;
				default :
					result = "购买道具：[" + billingIndex + "] 取消！";
					oneTouchOnly=false;
					billingCancelCallback(index);
					break;
				}
				
				System.out.println(""+result);
			}
		};
		
		System.out.println("isRepeated="+isRepeated[index]+",,,billingIndex="+CODE_INDEX[index]);
		
		GameInterface.doBilling(
				act, 
				true, 
				isRepeated[index],  /*是否重复购买*/
				CODE_INDEX[index],
				null, 
				payCallback);
		
	}
	
	/**
	 * Items 0 to 2 share one reward; 10 adds 15000 gold, clears qiandaoFlag and saves; 11 adds 200
	 * gold, switches main state to 3, saves and shows a toast.
	 */
	private void billingSuccessCallback(int i){//付费成功后要执行的方法
		
		switch(i){
		case 0:MyCanvas.jiFeiChengGong(3);break;
		case 1:MyCanvas.jiFeiChengGong(3);break;
		case 2:MyCanvas.jiFeiChengGong(3);break;
		case 3:
			MyCanvas.jiFeiChengGong(5);
			break;
		case 4:
			MyCanvas.jiFeiChengGong(6);
			break;
		case 5:
			MyCanvas.jiFeiChengGong(7);
			break;
		case 6:
			MyCanvas.jiFeiChengGong(2);
			break;
		case 7:
			MyCanvas.jiFeiChengGong(4);
			break;
		case 8:
			MyCanvas.jiFeiChengGong(0);
			break;
		case 9:
			MyCanvas.jiFeiChengGong(8);
			break;
		case 10:MyCanvas.goldCalc(15000);MyCanvas.qiandaoFlag=false;
		Others.saveGame6("sk8er");break;
		case 11:{MyCanvas.goldCalc(200);MyCanvas.changeMainState((byte)3);Others.saveGame7("sk8er");
			Toast.makeText(MyActivity.myActivity, "新手礼包领取成功！", Toast.LENGTH_SHORT).show();
		}break;
		default:break;	
		}
	}
	
	private void billingCancelCallback(int i){
		
		switch(i){
		default:break;
		}
		
		
	}
	
	public void setPayed(int i,boolean b){
		GameInterface.setActivateFlag(CODE_INDEX[i], b);
		
	}
	/**
	 * Paid if the SDK flag for the item is set or the local activateFlag is true.
	 */
	public boolean isPayed(int i){
		boolean temp= GameInterface.getActivateFlag(CODE_INDEX[i]);
		temp=temp||activateFlag;
		return temp;
	}

	public boolean isSoundOn(){
		return GameInterface.isMusicEnabled();
	}

	SharedPreferences sp;
	SharedPreferences.Editor editor;
	/**
	 * Must run before isTimeUp or saveTime, since it sets sp; the constructor calls it.
	 */
	public void initializeTime(){
		ctx=act;
		sp=ctx.getSharedPreferences("SP", Context.MODE_PRIVATE);       
		consumingTimeSummation=sp.getLong(TIME_KEY, 0L);
		activateFlag=sp.getBoolean(ACTIVATE_KEY, false);	
	}
	
	/**
	 * Every call adds consumingTime again, so the caller's value counts once per call. Example:
	 * total 179000 plus 2000 reaches 181000, is clamped to 180000, saved, and true is returned;
	 * below the limit nothing is saved.
	 */
	public boolean isTimeUp(){
		consumingTimeSummation+=consumingTime;
		if(consumingTimeSummation >=TIME_LIMIT){
			consumingTimeSummation=TIME_LIMIT;
			saveTime();
			return true;
		}
		return false;
	}
	
	public void saveTime(){
		editor= sp.edit();
		editor.putLong(TIME_KEY, consumingTimeSummation);
		editor.putBoolean(ACTIVATE_KEY, activateFlag);
		// commit writes synchronously, storing both the time total and activateFlag.
		editor.commit();
	}
	

}
