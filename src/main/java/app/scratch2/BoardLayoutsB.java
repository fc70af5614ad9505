/*
 * Three more tables of word-card crossword boards, each built once during class initialization by
 * passing ten 121-character grid strings to BoardLayoutsA.layouts with size 11 and slot 9. Calling
 * that static method initializes BoardLayoutsA first, so its own three tables are built before any
 * of these. Each string is read row by row: character y * 11 + x becomes cell x, y and is stored
 * at layout index x * 11 + y. For example, character 25 (row 2, column 3) lands at index 35. Words
 * are found by scanning for runs of two or more letters, across the rows first and then down the
 * columns.
 */
package app.scratch2;

/**
 * Crossword boards of the word cards, ten in each table. A layout is 349 bytes: the 11x11 grid
 * (cell x, y at x * 11 + y; 0 is a block, 1-26 the letters A-Z), then the 19 words of 12 bytes
 * each (9 letters padded with 0, then start x, start y and direction, 0 across and 1 down), in
 * the length order 9, 8, 8, 7, 6, 6, 6, 5, 5, 5, 4, 4, 4, 4, 4, 3, 3, 3, 3.
 */
public class BoardLayoutsB {
    /**
     * Ten layouts. Every string must hold at least 121 characters, because a shorter one makes
     * layouts throw StringIndexOutOfBoundsException while reading cells; characters past index 120
     * are never read. With 19 words, each layout is 121 + 19 * 12 = 349 bytes.
     */
    public static byte[][] first = BoardLayoutsA.layouts(11, 9,
            "......LOSERDUCK....C.EU.O..ASPENSSUM.A.H.N.IT.EMPORIA.N..D.T.U.R..O.I.E.G.I.AH.ASSESSORSSIN.T..A..I.V.....CORD.Y..KINK..E",
            ".TIFF.H.......A..I.CHI.ECLIPSE.E..L.S.R.NEEDSEVERE.S.D..V.T.SPINS..E.T.U.G...ENDOWMENT.AR.E..E..O.RR.SEEDY.AXES.K.....D..",
            "....P..CHOW.ECHO.A.U.I.O..SAD.R.NSNARE.OGLED..N..W.R..Y..ADMIRERS.FAR..T.A.P...C..N.SPRY..HOMELY.A...I..S...W...CROSSWALK",
            "IMP...TOY.A.A.A....O.L.L.DOGHOUSEBLED.R.X.T.L..R.A.I.A.INVENTED.T.P..S.I.E.U.SUNS.TESTER..U..U..O...CLUED..I....L..EVILS.",
            ".DUE..CHEF....MENU.B.N...I..T.B.O..TRAVERSEDA.O.N..O.L.STUDY..W.I.K.C.H.EDICTERA.O..I.I.D.NEWSIEST......E.S.S....SHEATH..",
            ".....A...A.ACHE.CLIMB.M.E..T.R.S.PURGES.KIT.S.E.N.I..R...DEMENTIA.SKI.I.T..C.O.T.THREAT.DRYLY.U..S.A..I..D....SPED.YENS..",
            ".TRAGIC.F...R..R.R.ROWPESTICIDE...E..S.T.Q..USUAL.I.U....N.ITCHED...FEE...N..S.I.RECITEDPITS.V.N.K.A..I.E.F.E.N..R...ODDS",
            "...ACUMEN..SPA.O.I..D...PENALIZE...T.S.L..G...E.EVILER.MORON.N..E.I...SNEEREDLET.U.R.E.UL.SASH.TILESEA..I..N.L..R..M.....",
            "..REALISTIC..E.L.N..N..SPIKED..V...L.A.EASESEVE.L.E..R.R.TWIDDLES.R.E..E.O.E..ASIDE.G....W.R.PLOD..BANK.S..I...Y.S..OHM..",
            ".COZY..B....A...S.UNITUSEFULLY..I.S.L.I.SORE.EVOLVE...S.T.P.E......TAPERED.J..E.Y.E.E.O.ASK..DRAWLSR.I....N.L.TOT..MUSHY.");
    /**
     * Words of equal length keep their scan order because ArrayList.sort is stable. Across words
     * come before down words. Across words are ordered by row and then by column, and down words
     * by column and then by row.
     */
    public static byte[][] second = BoardLayoutsA.layouts(11, 9,
            "Y...E.U.OWLANALGESIC.OM...G.E.C.T.H..PODIUM.LIBEL...P...D..ARMPIT..EARN.E.E.C..L.TIMIDER.ITS..B...A..O...EKING...TOUR...S",
            ".PUNISHING...S.M.E.I....E.MORALLY.J..A.E..E.HUE.TOILED..N..U.N..G..T..R..TEENFATHERLY.R.O..E.E.P...G..AWAKE...SEEP.D.DUB.",
            "ERR..DIESEL.A.WOE.N..E.T...V.V..P.EPITOME..ES.R..U.LAIRC.EMBRYO.T.REV.E..PECKA.I.L..E.H.PROWLERS.....U.S.A....ELSE..W....",
            "DEERS.HEAVY.A.A...L.E..S.CHUCKING.E.I..R..E.IDLE.PAINEDM..R..N..R.P...ALKALISSACS..I..N..N.I.DEBUGSPEEP..R.R...W.....END.",
            ".TOUT..D..RA...A.TEMPOBIB.B..L..UA.ERUPTIONSC.T..L....EIRRITATE.....A..N.NEXT..YOUTHS..ABUS..A.U..SU..SNIPED.KYEN..N.S...",
            "PULLOVERS..A..E..V.I..LAVA..I.BUDE..PENCIL...APE..T.INK...DESIGN..ITS.V.N.G.I.W..INGESTS.A..C..M..LENACT..IDLE.G.....R...",
            "..LEUKEMIA.R.E....O.U.I.TIDE.BYTEGNU......H...PSALM..E....T.I.T.N..A.A.SHORTSBLUR.P.M.I..T.DESPATCHLOGO...T..A...MENTOR.T",
            "QUART.STRAPU..E.S....RI.APLOMB..OT..E.J.A..GSERA.O.R..R.V.LEUKEMIA.E...R.S..M.N.JUNCTURE..E.R.R.R.D..G.NAY.G...COWS..HEW.",
            ".HOLSTERS...O..I...I...R.EDGIEST.ANY.E.M.S...E..S.PAYER.TATTOO..X...U.E.S.RANABRUPTER.M.L.A.S..E..TGLEN...NOSEA....END..E",
            "....LABS.W..HEW..O.TAR.E....A..K.GRIT.GRADE...N.E...E....CEMENTS..SKI.B.O.E.PC.D.O.U.R.AOVERSIGHT.TP.N.S.H.E.TEATS.STORMY");
    /**
     * Letters are stored as 1 for A through 26 for Z, so a reader compares a cell with 0 to find a
     * block. The padding after a word shorter than 9 letters is also 0, which marks where that
     * word's letters end.
     */
    public static byte[][] third = BoardLayoutsA.layouts(11, 9,
            "SPRAWL..DIEO.I.O.P.I..D.SCROUNGE.SEE.L.F.R....S.DEFIES..D..S.I.S.FSERA..E.S.R.L.SOBRIETYTIPI.E..S..O..D.T.....P..EXAMS...",
            ".AMP.F.N.S..C.EARMARKSPEAR.U.P.I..S.CHIVALRYA..E.T.L.T.DELI.SOMBERD..V..A..D.S.DEEDS.W.....S..I.ITS....FISTS.O........HAD",
            "CRISPS.ASH.O.N.L...A..NITRATING..E.E.Y..O...S.R.M..N.F..INHALE..L...E.T.AWAY.LUSHEST.W.R.G.A..I.A.A.L.R..NORMS.YAMS.G.E.H",
            "CHOW.TRAMP.O.W..E...U.MOLDIEST.T.P..O.I.A.T.A..M.NOUNS.CEDING.T..ET..N...EDGYEXPORTER..ED..S.O..IFS.....RYE.A...GLEN...T.",
            "....REFER.DAGE...L.A.U.R.S..OUGHTCAPPING.S.Y.T.E..S....CIRCLE..TUB.F.I.G..W.U.I.F.G.HOWSDEFINITE.I..S.C.N.R.N.....IGLOOS.",
            "RIMS..DEVILA.I.......UP.SYNTACTICTOT.O.W.O.K.W..S.H.L.S.N.STRIKE....A.R.L.R..D.PRIMEVAL.ERA.L...N.AA.R..BUTTONROTE......D",
            ".D..C.APT.GPASTORS...E.Y..N.YEAST.DISTIL..T..R..E.U..A.TEA.SOMBER..A..T...X..IMPASSIVE..N.U..A..R..FUN..LOATH.O.SECT.....",
            "SOBS.......H.A.MANGE..RAYS.M.....U.O..B..BADBOUNTIFUL.US..E.A..I.D...BUNIONS.TABU.C..K.O.P.L.ENSIGN.ERA..O.N.U.S....WAGES",
            "..ITEM.AFAR.H.E..C.E...IMMIGRATE..D.P..E.I.M.D.ERASES.O.E.R..C.HEWINCENSE....T..D..N.A.BELF.ENTRY.UM...N...E.MSKIED..ASKS",
            ".......A....G...CUFF...RABBI.A..P.I.A.GARTERIDLY.A..E.O....DRILL.F.HATE.D.E.AI.P.SMIDGINMET.P.O.R.IP..CONTRACT....T.S.M.Y");
}
