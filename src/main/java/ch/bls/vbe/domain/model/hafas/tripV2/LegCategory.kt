/*
 * Enumerates leg categories as short codes plus UNKNOWN and WALK; the constants carry no data, and
 * declaration order sets their ordinals.
 */
package ch.bls.vbe.domain.model.hafas.tripV2

enum class LegCategory {
  UNKNOWN,
	AG,AIR,ALS,ALV,ARC,ART,ARZ,ASC,ATR,ATZ,AVA,AVE,AVL,B,BAT,BAV,BEX,BN,BUS,CAR,CAT,CAX,CC,CNL,D,E,EB,EC,EM,EN,ES,EST,EXB,EXT,FAE,FUN,
	FYR,GB,GEX,IC,ICB,ICE,ICN,IN,IR,IRE,IT,JAT,KAT,KB,KUT,L,LB,M,MAT,MP,NB,NFB,NFO,NFT,NJ,NZ,OEC,OIC,P,PB,PE,R,RB,RE,RJ,RJX,RSB,RUB,S,SB,
	SL,SN,STB,STR,SZ,T,TAL,TE,TE2,TER,TGV,THA,TLK,TRO,TN,TX,U,UEX,UUU,VAE,VIA,WB,X,X2,ZUG, WALK
}
