package app.scratch2;

/**
 * Crossword boards of the word cards, ten in each table. A layout is 349 bytes: the 11x11 grid
 * (cell x, y at x * 11 + y; 0 is a block, 1-26 the letters A-Z), then the 19 words of 12 bytes
 * each (9 letters padded with 0, then start x, start y and direction, 0 across and 1 down), in
 * the length order 9, 8, 8, 7, 6, 6, 6, 5, 5, 5, 4, 4, 4, 4, 4, 3, 3, 3, 3.
 */
public class BoardLayoutsB {
    public static byte[][] first = BoardLayoutsA.layouts(11, 9,
            "CONNOTING...U.O..N.OHS.T.NUMBER.PISLE..O.E.A.T..C.RIDES.RACOON.....I..N.......PLATFORM.A....A.F.UPS..SKI.F.G.H....NOSES..",
            "A..MARRY...DIME..I.MOBO..T..G.I.R...EXCHANGE...O..T.T.ES.TRACES..ZOVA.R.S...IN.X.INTRUDEGRITS..U..S.I..E..I..T.D.ASHEN...",
            "..SCRAM.Y....A.O.IDOLS..N.D.N.U.L.SESSION..A.M.T..R...G.ONIONS.C...U.R.O.BUST.LURING.B.W.D.U..I.EGORESPONSES...R.S..T....",
            "OPAL..C.K...R..A.A.E...ELECTRON...P..C..P.P.VACUUM.AMIR.Y..S..Q.N.NICKEL.USED.N.I.O.E..UAGITATED..DC..T.U..UPST..YESES...",
            "WIG.......BA...TOPS..OS.....I.EGGHELMS.C..E....A..KNOT..HUNGRY.P.B.A.D.E.SILOERGO.D..N.D.L.LADYLIKE.O.I.E..O.D.TENANTING.",
            "..O.S.F....C.PREDICTEDAYE.W.G...EM.R.EXHIBITPLAID.T.Y.O.I...WEAPONFLEA..R.A.A.Y.CHASES.TL..E....TEEONES.....O.G........N.",
            "M....MAKES.A.C..U...L.LIONESS.JIGT.N..H...P.RATIFY.DOSEE.O.O..U..YABRASIVE..ET.T.T..TUGSSYSTEM...I..E..R...OVA.TIP.....E.",
            ".REV.S.WASH...I.K.E...S.SATIRE..EH.U.R..PLANUPBEAT....DT.D.M.U....TRUMPING..CE.E.L.I.N.OR...E.FAILSEMBASSY.C.TD......EKES",
            "....KNOB...T...I..UNDORAKING.L.A.A.N.D..KEY.VIOLAS..A..E.T...R.TANLATRINES...L.I.N.M.O..E.E.L.INKY.REREADS.R......Y.SOAKS",
            "ZOO....TOLDI..R...A...POLO.F.L..V...BROCCOLITOES.R..R.CS.L..ENLISTALKALI..E.OR..R.G..N.RS..CONFETTI...E......E..IDIOM.IFS");
    public static byte[][] second = BoardLayoutsA.layouts(11, 9,
            "PRINT..I...R.R.OPEN...ASKEW..KEY.C...E.....ATUMULT.B..CI.O..H.OUCHSQUARING..EE.S..R.G.H.DISPOSAL.O...E..T.EAST....ASK..E.",
            "B.GENERALLYA.R...E..E.SPECIMEN.A.E.E.N.F.EVED.DECEIT.E...I.O.N...AA.L.M.GLOOMSTYLES..W.PK..O.OVEN.....G.A..SLY..DOCK.....",
            "ERA.JOG..F.N..S.V.M.L.V..PLATINUMYETI...R..O.P.L.CARPET.IGLOO.O..O.C...MARKER..TOMB..I.I..I..A..W.N..FACTORING..F..S..S..",
            "...INK.CATS...T...O....RISK..M..S.I...AZALEA.M..T.U...U.SPEW.CABINP.A.I.C.O.AL.PINCHING.U.A.G.I.I.FM.Y.E.N.NILBRANDYING.Y",
            "...ANEW...TAFAR.R....E.U.TAR....AARES..OFFER.O...B.I....RIVALLED....G..A.N.Q.PELVIC.D.U.E.O..KNIVESWOO..E.S.E...STANCHING",
            "...F....LUG.SEAL..W.S....D.CLOTH.RUSE...W.E...T.C..EARSI.ECHOED..LN.A.U.N.PAYS.D.C.L.E..TRICKLING..E.L.L.S.SUNPAYMENTS...",
            "...MOPING..HOT.....Y.V..I.I..TRIOBEGUN.L.A.CA.E.SPECTRABURNT.G.I.TE...I.U.O.I...FLAMINGOALTO..E...NS..ODE..OHSHEAD.......",
            "...ETHNIC.L.B.L.O..ONEHARDENING.V.R.E.E.O..EHEAR.SATIRE.S...T.A.E....B.L.B.A.S..ANYPLACETZAR...Y.T.U..SAGS.ASHNIT........",
            ".....FELON.FLY....I.O..A.V.R.FOULQUEEREST.N..R.R.M.SASH.ENTRAP.S.E.A.I.K..KIN.TICKETS..S.E.E..O..A..SYSTEM..C.......ELSE.",
            "....ASSET..P...G.U....L.RUGGED.O.U.E.R.D.HATGIBBERED.R...I.S..EASEGARISH.C..RR.T.O..O..GABHORRED..OB..H.O.ELK.SKIS.E.....");
    public static byte[][] third = BoardLayoutsA.layouts(11, 9,
            "OXIDE...S..V.D..C.DUTYU.E..H..N.AMINORITY..K..T.E..ARCSWHIFFS.C.Y.E.C.U.WHINEA.A.S..T.I.VILLAINS.C.E...L.A....RACK..YET..",
            ".BUZZ.BLABS.O..ERA..U.SWAYS.SCABSI.V.T.H..B.FOOL.B...L.T.C.NEARBY...A..D..O...ADHERING.P..O..O..G.A..E..O..LOW.ASSEMBLE..",
            "FUMED..S...A...ENSUE..S.S.B..D..IT.EERIEST.N..V.I.N.WOKAWE.E.T.I....REFRAINS.S.A.S.I.E.ATANG.CLOSESU.C..O....KD.EXITS...S",
            "......TINNY.U.I..O...O.SUNDOWNS.U.U.V..E.A...A.EXPLOITSBLUR..L.L.IU..T.MIAOWSFEAST.N.R.TF.M.HAG...E.SILO...BAR..R.UPS....",
            "..TANTRUM..L..N..I.ASHONCE..S.C..I..CINEMA..N..D.O..R..SHOOTS.LOAF...T.I..N.O..SAINTLIERLOW..G.A..UI.IVY.QUALMP.G....D...",
            "..ODE.RIFLEU..I....O.MSLUMP.R.D.BE...OVERDUER...L.C.E.DS..CIPHERED....O.A...I.CUES.R.B.N.L.A.EGGING.UPS..E.K...E.TAP.TEND",
            "OFF...SPATE.U.S.F.A.E.GRATUITY.E.L..R.D.MANSA..O.D.E..ADWINDLING.GD..G.Y.T.F.E.A...USURPRECITE...E...H.O....A..DEBT.MUCK.",
            "....M.....P.E.HITHERTOAXE.S.O.O.I.A..S.BABES.MALIGN.B.O..T.L.O.E.N..O.EMBARGO.IMPS..L..U.R.E..SPOTS.O.WAY.H...ANT...BALM.",
            "....TEPEE..ENTER.Y.R..X...U.R.AILCOMEDIES..IE.I.G..H..DLUSTER.ORES..C..U.O...BEHAVED....E.I..F..ELKT.E..U..A..AWFULLEST..",
            "..D.S..FEAT.NOSTRIL.....O.A..EGOS..RAVELS.K...S.E..HARPFETISH.I.A.A.E..U.E...IMPOSTORS..T....C..IFSHAY.SHAFT.H........SEE");
}
