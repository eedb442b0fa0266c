/*
 * Watches a heartbeat file from a background thread. Once a second, monitorconnect reads the
 * last-modified time of EXT/JSystem/file.doc and counts how many polls in a row it stayed the
 * same. After 60 unchanged polls it records a Disconnection event and sets conflag; the next
 * change records Start_Monitor and clears the flag. All of this state is static, so every instance
 * shares it.
 */
import java.io.File;

class ConnectionAPP extends Thread  {

		/**
		 * Slot 0 holds the last seen time, slot 1 the newest reading and slot 2 the number of
		 * unchanged polls in a row; 0 in slot 0 means nothing has been read yet.
		 */
		public static long[] conrecord = {0,0,0};
		public static File f = null;
		public static boolean conflag=false;

		public void run(){

			try{

				while(true){
				
					monitorconnect();
					sleep(1000);
				
				}

			}

			catch(Exception e){

				System.err.println("Exception : class Connection APP : run() : e : "+e);
			
			}
		}
		
		public void monitorconnect(){
		
				try{
					
					f = new File("EXT"+UPSMON_SNMPCard.separator+"JSystem"+UPSMON_SNMPCard.separator+"file.doc");
					
					if(f.exists()){
						
						try{
							
							conrecord[1] = f.lastModified();

							if(conrecord[0]==0){
								
								conrecord[0] = conrecord[1];
								conrecord[2] = 0;	
							}
							else{
						
								if(conrecord[0]==conrecord[1]){
									
									conrecord[2]++;
									
									// The counter keeps rising past 60, so only the poll that
									// reaches exactly 60 can fire, and conflag stops a repeat
									// within one outage.
									if( ( conrecord[2]==60 ) && conflag==false){
										
										System.out.println("UPSMON : Disconnection");
										ReceivePacketAPP.ERapp = new EventRecord("Disconnection");
										conflag=true;
									}
								}
								else{
									
									conrecord[0] = conrecord[1];
									conrecord[2] = 0;
									if(conflag==true){
									
										System.out.println("UPSMON : Start Monitor");
										ReceivePacketAPP.ERapp = new EventRecord("Start_Monitor");
									}
									conflag=false;
								}								
							}
							
						}
						catch(Exception e){
							
							System.err.println("Exception : class ConnectionAPP : monitorconnect() : e : "+e);
						}								

				}

				}
				catch(Exception e){
					
					System.err.println("Exception : class ConnectionAPP : monitorconnect() : e1 : "+e);
				}
		}
}
