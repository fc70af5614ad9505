package app.scratch2;

import java.util.ArrayList;

/**
 * Crossword boards of the word cards, ten in each table. A layout is 349 bytes: the 11x11 grid
 * (cell x, y at x * 11 + y; 0 is a block, 1-26 the letters A-Z), then the 19 words of 12 bytes
 * each (9 letters padded with 0, then start x, start y and direction, 0 across and 1 down), in
 * the length order 9, 8, 8, 7, 6, 6, 6, 5, 5, 5, 4, 4, 4, 4, 4, 3, 3, 3, 3.
 */
public class BoardLayoutsA {
    public static byte[][] first = BoardLayoutsA.layouts(11, 9,
            "LEERS.CODEDU.M...R.E..S.PASSABLE.T.L.N.N.I..Y.OKAYING....Y.I.A.H.F..E.L...TEA.FRISKS.E.T.O...I.IDLEAXE..L...E..Y.DUNG.GEM",
            "G...T..SPUDLUSTRE..U.UA.M.I..STUNNEUROTIC..KD.G..E.O...U.G..NEWLY.LULLED.L.O.A.E..O...K.RIDGING..E..C..M..MADE.E.APE.....",
            "W.CALIBRATEE..N..L.P.AEPIC..I.OAR.A.HIATUS.MONTO..H.T.A.S.REVELLER.....A..E.K...O.SENSE....H.T.A..O...MOSSY..H.......SOWS",
            "...SPUD.RIG..T.O...A.A.WHILE..M.B..E.I..USES..STOLES.G...A..I.U.G.LAUGHTER..GA.R..T.P..LT.INCLUSIVEH....E..R.NSUAVER.SKY.",
            "...W.BESTOWGASH..A.O.AL..O..S.M.TI..ASSEMBLEBIG.T..A..R...EULOGY.M.B..T..N..ATAINT..U..R.Y..EARMARK.O..R.I.W..DUCTS.DYE..",
            "SQUASH..W...U.O.E..E..DEER.EXTEND.S.T.D.U..A.T.ALLERGIC.....E.N..H.EBB.S.E..S..O.OSTRICH.ROOF.O...U.U..F.SPURN.M.ASKS...D",
            ".L.SOLO.....A..L.WAFT.EYE.DIN.L..X..F..STAB.TRUISM..M..E..R.ALTER.N..S.R.A.A.SCATHING.N.I..S.N.G.T.V....A.EASYECLIPSED...",
            "ATTENTION.IN.E.E...E.FC.N.S.RACESENTITLE.K..S.H.L.S.SITT.SPIDER...O...N.T.R..RESIGN..URN.A...IRIS...V...C..TOO.E.WHEN....",
            "..FORSAKING...R...I.O..P.BATHTUBS.A.I.O.I.L..PATIO.N.E..A.E.LEGUME.LADLE...A.H.C..D.DUNGASH....E..RS.ELF..FOCI.....TOT..M",
            "C.F..LIMB..ROOK.A.E..AO.R..K.THINCLAUSE....II...W..M..M...VERTEBRAIFS.A..T..T..WITHER..IONE.E..I..OR.A.RACCOONEARNS......");
    public static byte[][] second = BoardLayoutsA.layouts(11, 9,
            "...S.GIFT.....K.N..HUBB.VITAL.E.ORUE..T.KNOWA.R.C.....SWATCHFUL...L.E.O.N..C.I.BLOUSE.E.N.R.S.A.ALLGRAVELY..L...S...SATIN",
            "..AIR......T.C..C.C...HOED.O.UPS.O..EXCEL..FUSES.O.L..R.A.ELAPSE.O.R.R..A.NEWKITTENS.T.NN..E..T.A.IO.DRACONIANW.....R.L.G",
            "...C.A..J..THOU.POPE...E.RUE..WIZEYED..H.E..P...IDEALS.I.W.S.I...LTHEATER.B.IA.E.H.LOANSP.I.M.O.C.PHANDIWORK..S.G...M.S..",
            "...CRASHING.S.A..H.M.ASKIN.LAPPED.I..S.B.R.GBREAKABLE.E.T..I.I.S.T....POLISH.PLANS.Y..A.R.V....Y.L.I.IFS.ZERO.MUD....W...",
            "ABBEY.....P.A.A...SODA.YETI..E..D.O...H.EATSHURRAYED...I.E..S..DUETABLET..E..H.U..ERUPT.ELF..R..U.AR.FUMIGATED..S..A..Y.D",
            "......CHIRP.BRONCO.C.I.E..I.N.EKE.REPLACED...T.R..L...SSHOE..U.R.CU..CUDDLE.OCOVE..E.F.FH..DANDRUFF.VIE....S........KEEL.",
            "...M.W.......SOLI.V.S....T.CLOTH.BATH.K.T.I.E.O.O..EONSADDICTED.E.G.D.T.Y....L.LOOSEN...E.E.P.L.ELMSURVIVING.O..S...D.GYM",
            "T.PREDICTEDW..E..N.U.UOVEN..Q.NIP...EXHUME.LE..W..I.RYEDELIVERY..XI..N..Y....BLOGS......L.M.KING...ELITE.O......T.WORK...",
            "....C......GEOLOGIST..R.U.C..E..DO.T.K..NITECOCKPITS..AE.A.I..EARNRESETS.S.U...T..H...F..ISSUE.SOFA...I.L..U.L..DRIFT.RUE",
            "USE.FLOSS...K..R..H.W.PIGGED.AWAYL.U.Q..P.N.O.MOUSIEST.W.D.E...T.ISTRUNG.WARN..O.T.G.K.K..PASTURED....L..M.S.....LAYS....");
    public static byte[][] third = BoardLayoutsA.layouts(11, 9,
            ".WILLPOWER.E.N.I...U..BEFIT..FLEDB.L.E.K.O.U.TARRYING.C..M.A.M.YAK.WEIRDO.....A..Y.N.M...FAR..OLIVE.T.E....E..USED...ENDS",
            "MUSS.USE...A.I...U.ARMD.GRADED..OE.H..O..R.T.K..INKIEST.O...A..M.OHALF.TAXIES.L.A.I..N..CAUTIONED.F...T.N..E.LSLAYS..EDGY",
            "...A..PLUCKEVENS..A.H..A.D.PRUNES.U...R.R.F.SLUMBERED...T.U.F.A..M.INFLICT..I.N.F.X.ELSEOGLES.J.A.NP..D..AIDE.TEE...Y.S..",
            "A.T.......RD.RHINOCERISEA..A..X.N..F..THREES..F..U..R.E.MISPRINT.DA.C..E..E..BESTS.LADEDA...LIE..A.COT.A.NEST.K..SPIT..S.",
            ".......S...H..WRIST...O..H...EARLRATING.W..IO..R.Y..SATSUBLIME..G.C.E..N.FRO.O.DAMAGE..IP.B..S.RIMSEQUATION..L..G..A.SAME",
            ".........S.UGLY.SCOOP..U...A.U.E..R.INPUTTEDTURN...S.D.A..CREAMS.SLASH.M.A..LE..INBORN.Y.TON.L.T..E.E.GREASIERINK..M.....",
            "MOUTHFUL.C..F.H.A.ODOR.FRO.T.L.N..E.UPHILLS.BRAG.E..I.AE..H.REALTYE.U..I..A.ENUN..N..C....DIAGNOSE...U......O..REBUT...N.",
            ".....B.....FEIGNED...WR.M..V.TUNEO.ABLER.P.BN.G..R.USESTRESPASS.N.A..H.G.UNDOGALORE.R.S.E..C..SPY..SHAKES..A.....S....KIT",
            ".PARCH.TRIO..N.H..R..OYES.A..U..ZE.WORRISOMEWOE..U.T.I...R..D.SENDFLEDGED..S.L.D..L.S.T.O...OYSTER.G......A.E.SAY..ANGEL.",
            "....HOWL....TAPE.H.W..C...R.O.O.OYAP.D..MOWNN.ROSTRA..LI.A..E.G..YCONCERTI.S...C..M.C.A.THEY.IDIOTSU....N.A.I.G.BEGINNING");

    /**
     * Turns grids written row by row, '.' for a block and A-Z for the letters 1-26, into layouts:
     * the size x size cells with cell x, y at x * size + y, then every word of two or more letters,
     * longest first, as its letters padded with 0 to slot bytes, its start x and y and its
     * direction (0 across, 1 down).
     */
    static byte[][] layouts(int size, int slot, String... grids) {
        byte[][] layouts = new byte[grids.length][];
        for (int n = 0; n < grids.length; n++) {
            String grid = grids[n];
            // {x, y, direction, length} of each word, across words first
            ArrayList<int[]> words = new ArrayList<>();
            for (int dir = 0; dir < 2; dir++) {
                for (int a = 0; a < size; a++) {
                    for (int b = 0; b < size; b++) {
                        int len = 0;
                        while (b + len < size && cell(grid, size, dir, a, b + len) > 0) len++;
                        if (len > 1) words.add(dir == 0 ? new int[]{b, a, 0, len} : new int[]{a, b, 1, len});
                        b += len;
                    }
                }
            }
            words.sort((p, q) -> q[3] - p[3]);
            byte[] layout = layouts[n] = new byte[size * size + words.size() * (slot + 3)];
            for (int x = 0; x < size; x++) {
                for (int y = 0; y < size; y++) layout[x * size + y] = cell(grid, size, 0, y, x);
            }
            for (int w = 0; w < words.size(); w++) {
                int[] word = words.get(w);
                int at = size * size + w * (slot + 3);
                for (int k = 0; k < word[3]; k++) {
                    layout[at + k] = word[2] == 0 ? cell(grid, size, 0, word[1], word[0] + k) : cell(grid, size, 1, word[0], word[1] + k);
                }
                layout[at + slot] = (byte) word[0];
                layout[at + slot + 1] = (byte) word[1];
                layout[at + slot + 2] = (byte) word[2];
            }
        }
        return layouts;
    }

    /** The letter number at position b of row a (direction 0) or of column a (direction 1). */
    private static byte cell(String grid, int size, int dir, int a, int b) {
        char c = dir == 0 ? grid.charAt(a * size + b) : grid.charAt(b * size + a);
        return (byte) (c == '.' ? 0 : c - 'A' + 1);
    }
}
