/*
 * Three tables of eleven-by-eleven word-card boards, each initialized once when the class is first
 * used, by passing ten grid strings to BoardLayoutsA.layouts with size 11 and slot 9. Every string
 * lists the board row by row, with '.' for a block and capitals for letters. The method turns each
 * string into the cell array followed by one 12-byte record per word, longest first. A word's
 * record holds its letters from offset 0, then start x at offset 9, start y at offset 10 and
 * direction at offset 11.
 */
package app.scratch2;

/**
 * Crossword boards of the word cards, ten in each table. A layout is 349 bytes: the 11x11 grid
 * (cell x, y at x * 11 + y; 0 is a block, 1-26 the letters A-Z), then the 19 words of 12 bytes
 * each (9 letters padded with 0, then start x, start y and direction, 0 across and 1 down), in
 * the length order 9, 8, 8, 7, 6, 6, 6, 5, 5, 5, 4, 4, 4, 4, 4, 3, 3, 3, 3.
 */
public class BoardLayoutsC {
    /**
     * A run counts as a word only when at least two letters sit side by side. A letter with blocks
     * on both sides in its row is in no across record, and it appears in a record only if its
     * column holds a down run of two or more.
     */
    public static byte[][] first = BoardLayoutsA.layouts(11, 9,
            "TACT.....R.O...OUTS.E.M...H.A.IVYBLOBS.B...A...U..USURP.J.L.O.N.E..A.KICKOFFS.G.I.T.R.U.TUXEDO.EASE.A.S.P...A..RETRIEVAL.",
            "..ITERATIVE..N.D.R..A...QUIETEST.YOU.T..R.T...I.I..ABETB.ROOSTS.D.A.E.N..E..ARODE..USING.D..Y...N.L.O..E.BINGO.RAGS...S.W",
            ".STONE..G....A..DUTY..BUS..I..BOG..TUFTS.E....E.R.H...S...BONEYESTTRIO..E.F.AE..V..P.FORR..INCITE.VM..N..S.C.E..NEOPHYTES",
            "TRUMP.SUPERR...I.P.L..E.WINSOMER.ERA.I.O.A....R.O.N.S.O..MINEFIELDIRE...U.S.DF.DEFTLY..ES...I..OVER..FOR..K.......ELSE...",
            ".THOUGH.B.AI.E..U..OWNDRAGONFLY.DE.D..N.A.T.N.L..E.YEARTEASED.E.K.I.N.N..RUEDFODDERS.P.UY...M...O.T.PREYS..NAY...........",
            "...F....BOP..PLEADS..A...A.R.O..N...VERANDAH.V.O.I.A..ADEAR.V.T..N.S.E.AWAKED.TIDAL..N.LA.N.I.UNITESEC.D...F..K.HOES..ELM",
            "..S.I.M....TRANSMIT...R.U.T.R.SEAITS.HOIST..G.A.M.N.E..GIGGING.MUME.E..O.....ROSTER.FOULE..O.M.A...D..TASKS....HIS...TAPS",
            ".W.T...SIREREMOTEST..A.E.N.L.AIDSASH..E.M..E.T.ORCHID.....O.T.N..OQUIZZICAL.AU..I.V..ELKO..NEEDED..TING....G..A.....FLEW.",
            "SPOON...USE..G.E....T..BRAWL.FORA..E.E.E..E..D.GREMLIN.SOLI..I..U..T.R.IGLOOSUSED..R..U.R..LOYALESTN..E..T.L.O.....PERMIT",
            "OPTS...HALLU..W......AR..O.VOICED.O.O.E..O.L.LINCHPIN.E.D...I..T..HER.ACTION..N.M.L..U.AS..ELECTRICAXES..A.E.IP..HYMNED.D");
    /**
     * The record of word n starts at 121 + n * 12. For example, the fourth word (n = 3) begins at
     * byte 157, with its start x at 166, start y at 167 and direction at 168.
     */
    public static byte[][] second = BoardLayoutsA.layouts(11, 9,
            "FEDS.........A..GULFS.D.B..L.O.O.ENSURE.VOW.F..N.A.E...RANSOMED...A..C..X.IRKU..RASHER.IDOSE..O.I.TE..W..RASH.DISSENT....",
            "GONG......ON.........UA..SWIFTESTTHOU.N.R.A..A.PEDLARS..Z.E.U.N.H..ENROL.S.E...O..GAMESTTWO..E.I..OA.SONNET..NGEE..T....E",
            "..Z.A.TSAR...O.C..I.E.SHORED.GREW.A.E.E.H.F..R.BEFITS...S.I.E..P..THEN.A..A.II..DETOUREDLIE..I..I.IT.E..N..N.O.PLUNGING.T",
            "....I.GUYS.B...VIA.E..O...Y.L.T.APEER.SAWING.N...H.R..I.I.R.A.I..NAGREEMENT.G.M.E.P.G.N.BANKNOTE.U.O..E.O.R.L.WINDS.PSALM",
            ".VANISH..S.S.N..H.ACHEPUNCTUAL.A.I.O..N.C.V.C.U.INVOKE.EON..I.V.....CHINNED.IW.E..G..ANTACRID.I.W.SN.....VANS.DISH..Y....",
            "GUESTING.B.A.T.R.O..A.GAILY.N.ADDE.Q..C..L.R.QUICHE.G.Y..E..A.RAYSP.T..S.E.O.UNTIRING.U.N.E..N.A.N.C...EGGING.HONK...N...",
            "VERTICAL..PI.A.N.S...LERRATIC...OW.E.A.ELEGYPAL.C.N..U.O.Y.TODDLE.I.....E..S.NETS.EDGES.T..I.A..A.E...P.R..CUB.....LATH.B",
            ".....SEQUELSOP..P.U..O..OCCASIONS..P.O..T..E..C.B..TSARR.OPAQUE.N.O.R.L..RUE.GENITALS.W.U..C..A.C..EASES.G.H.....D..SPIN.",
            ".....RACKS.TANGLE..I...M.A.D..T...PILGRIM.T..E.A.E.O.H.TRICKS.UNIT.E.T.S.N.E.E..IDENTIFYBLOC.S..O.OB.A.....T.L.SKI...BARK",
            "BLIP..SPOTSA.C....A..KCREAKING..IT..R...EARNE..O...D.U.ROGUES...T.I..S.E....PA..I.A.SAKISOUNDLY.L.L.W.G.E..I.EGEM..DOTTED");
    /**
     * Start coordinates come from the scan. An across word records the column where its run begins
     * and its row; a down word records its column and the row where its run begins. Each
     * coordinate is 0 to 10, so it fits in a byte without a sign change.
     */
    public static byte[][] third = BoardLayoutsA.layouts(11, 9,
            ".............SEA.CRASH....Y.E...IG..BEADED.GNOVA..A.E.HA..CORRECT.WILT.E..O...S.EDGIER.SSLUR.A..ARK.E.I.I..T.Y.STAUNCHED.",
            ".CUSTODIAN...N...R.M..ITS.S.I.A..N.ACTIVITY.N.V.R.E.E.M.COSIER.U.AS.R.P..FRETCRYPT..A..HO..E.YES.Y.R..A...TEEDEXERT....N.",
            "....A..DEALY.LOTH.E...EGO.E..L..WT.A...DISCOINFEST..T.R.A..U.ROUND.I..B.E.D.S.VOLUNTEER..E..R.O.N.D.SUNBURNT.A.T....T.SLY",
            "ITS.LOOMS.P.A...V..L.O.B...E.BOYSBUGLERS.P.EA.R..L.....NEARBY.....K.F.A.F....R.F.S.UPS.RU.INKED.EYEP.T.E.G.A.VTHIRTEENS..",
            "DATA...ACHEE..JUT...O.A..A..SITE.DOUREST..D.E.N...R...FN.JUNKIE..UE.U.A.P.OARDISGUSTED....T.S...D..SALVE...LET..Y.APTLY..",
            "NOW.OPTIC..E.I..A..O..A.N.ADJUNCTRUGS....F.I...W.HEREIN.AWARE..T.K.L.P.R..T.E.M.SPOTTIERASH..E.I..I..O..SPLEEN..E....L..G",
            "...RELIC........O.O.....CUSTOM.N...O.T..MOORAMBLE..A.T.J.W.REUNIONAXE.E..D.R.R.BROCCOLI..N.O.O...E.HATE.PAINT..P.SPY...Y.",
            "..G.PICKY.IO.E.E.A.EATREMARKS.S.SD..L..ITEM.I..A..N.S..NARRATOR...A..M.H....PN.TIARA.M.UC..N.E.GAITENIGMA..K.T.....DARE..",
            "T.CHIEF.SACU.O...L.E.OCORK.NEWESTK.A.S.S..I...LINCHPIN.....U.I..C.....FINCHESE.B.F.G..R.LAUDS..I.E.S.L..ALMOSTEELS...P.T.",
            "....RAVES......Y...O.DF..RESPONSELYRE.U..I.RO..F.BETCHAGURU.U.A..N.R.STROKING.G.A.B.I..ITELL..ONIONO.A....G..GW.GIN......");
}
