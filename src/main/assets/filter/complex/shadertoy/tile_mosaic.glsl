precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec3 iResolution;
uniform float iGlobalTime;
void main() {
	vec2 uv = vTextureCoord;
	vec2 tiles = iResolution.xy / 20.0;
	vec2 f = fract(uv * tiles);
	vec3 c = texture2D(sTexture, (floor(uv * tiles) + 0.5) / tiles).rgb;
	float edge = step(0.08, f.x) * step(0.08, f.y);
	gl_FragColor = vec4(c * (0.6 + 0.4 * edge), 1.0);
}
